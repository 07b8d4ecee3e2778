/*
 * Shared base for the paged recovery adapters. It inflates each row from the layout the subclass
 * names, wraps it in a plain holder, and owns the selected Recovery list that the row check
 * listeners add to and remove from. The scan type is kept for the preview listeners.
 */
package app.scan.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrovik.mmbc.grop.repo.db.file.Recovery
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

/**
 * @param type 扫描类型
 */
abstract class BaseRecoveryAdapter(val type: Int) :
    PagedListAdapter<Recovery, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    // 当前选中的文件
    val items = mutableListOf<Recovery>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        return RecoveryViewHolder(view)
    }

    abstract fun getLayoutId(): Int

    class RecoveryDiffCallback : DiffUtil.ItemCallback<Recovery>() {
        /**
         * Compares the whole Recovery by equals, while areItemsTheSame matches only on fileId.
         */
        override fun areContentsTheSame(oldItem: Recovery, newItem: Recovery): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Recovery, newItem: Recovery): Boolean {
            // The same fileId with changed fields counts as one updated row rather than a removal
            // plus an insertion.
            return oldItem.fileId == newItem.fileId
        }

    }

    companion object {
        /**
         * A single callback instance is shared by every adapter built on this class.
         */
        val DIFF_CALLBACK = RecoveryDiffCallback()

    }
}
