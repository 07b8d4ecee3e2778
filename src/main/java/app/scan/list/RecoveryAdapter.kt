/*
 * Base for the paged scan-result adapters: it inflates each row from the layout a subclass names
 * and diffs pages of Recovery by fileId. It also keeps the selection state that subclass binds and
 * click listeners read and change. Switching selection mode rebinds every row, and the count
 * reaches a listener only through notifySelectionChanged.
 */
package app.scan.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telrovik.mmbc.grop.repo.db.file.Recovery

abstract class RecoveryAdapter(val viewType:Int) : PagedListAdapter<Recovery, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    @JvmField
    var selectionMode = false
    @JvmField
    val selectedItems: MutableList<Recovery> =
        ArrayList()

    var listener: SelectionListenerHolder? = null

    abstract fun getLayoutResId(): Int
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(getLayoutResId(), parent, false)
        return RecoveryViewHolder(view)
    }

    fun getSelectedItems(): List<Recovery> {
        return ArrayList(selectedItems)
    }

    // Reports the current number of selected items to the listener, if one is set
    fun notifySelectionChanged() {
        listener?.callback?.invoke(selectedItems.size)
    }

    fun setSelectionMode(mode: Boolean) {
        if (!mode) {
            clearSelection()
        }
        selectionMode = mode
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Recovery> =
            object : DiffUtil.ItemCallback<Recovery>() {
                override fun areItemsTheSame(oldItem: Recovery, newItem: Recovery): Boolean {
                    return oldItem.fileId == newItem.fileId
                }

                override fun areContentsTheSame(oldItem: Recovery, newItem: Recovery): Boolean {
                    return oldItem == newItem
                }
            }
    }

    inner class SelectionListenerHolder {
        var callback: ((Int) -> Unit)? = null
    }
}
