/*
 * Base for the picker's paged lists. It inflates each subclass's layout, diffs DataSave pages and
 * owns the selection shared with the click listeners. The listeners change selectedItems directly
 * and then call notifySelectionChanged. setSelectMode and clearSelection instead rebind every row,
 * so each icon matches the new state.
 */
package app.ui.picker.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import com.telrovik.mmbc.grop.repo.db.save.DataSave

abstract class SelectableAdapter(viewType: Int) : PagedListAdapter<DataSave, ItemViewHolder>(DIFF_CALLBACK) {
    companion object {
        @JvmField
        val DIFF_CALLBACK = object : ItemCallback<DataSave>() {
            // A matching id marks the same row, so an edited record is rebound in place rather
            // than removed and inserted again.
            override fun areItemsTheSame(o: DataSave, n: DataSave): Boolean {
                return o.id == n.id
            }

            // Relies on DataSave's equals, which is also the test behind contains and remove on
            // selectedItems.
            override fun areContentsTheSame(o: DataSave, n: DataSave): Boolean {
                return o == n
            }
        }
    }

    @JvmField
    var selectMode: Boolean = false

    var listener: SelectionListener? = null

    /**
     * Holds an optional callback that receives the selection size.
     */
    class SelectionListener {
        var callback: ((Int) -> Unit)? = null
    }

    @JvmField
    val selectedItems: MutableList<DataSave> = ArrayList()

    abstract fun getLayoutId(): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Passing parent without attaching gives the row its layout params, and RecyclerView then
        // adds the row itself.
        val inflate = LayoutInflater
            .from(parent.context)
            .inflate(getLayoutId(), parent, false)
        return ItemViewHolder(inflate)
    }

    // Returns a copy of the current selection.
    fun getSelectedItems(): MutableList<DataSave> {
        // The DataSave objects are the same instances as in the selection; only the list is new.
        val list = ArrayList<DataSave>(this.selectedItems.size)
        var i = 0
        val length = this.selectedItems.size
        while (i < length) {
            list.add(this.selectedItems[i])
            i++
        }
        return list
    }

    fun notifySelectionChanged() {
        val listener = this.listener
        // Sends only the count. If either the listener or its callback is null, nothing happens.
        listener?.callback?.invoke(this.selectedItems.size)
    }

    // Leaving select mode drops the current selection.
    fun setSelectMode(enabled: Boolean) {
        if (!enabled) {
            clearSelection()
        }
        this.selectMode = enabled
        notifyDataSetChanged()
    }

    fun clearSelection() {
        this.selectedItems.clear()
        // The selection callback is not invoked here, so any count shown elsewhere is not told the
        // selection dropped to zero.
        notifyDataSetChanged()
    }
}
