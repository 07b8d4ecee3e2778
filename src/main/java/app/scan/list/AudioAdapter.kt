/*
 * Binds audio scan results into list rows, showing each file's name and formatted size, plus a
 * check icon in selection mode that reflects whether the item is in the adapter's selectedItems.
 * Rows come from the layout inflated by RecoveryAdapter.onCreateViewHolder. Each bind attaches a
 * fresh AudioItemClickListener holding that row's item, which toggles selection or opens a
 * preview.
 */
package app.scan.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.file.Recovery
import java.io.File

class AudioAdapter(viewType:Int) : RecoveryAdapter(viewType) {
    override fun getLayoutResId(): Int = R.layout.layout_scan_audio_new_item

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as RecoveryViewHolder
        val item: Recovery? = getItem(position)
        val itemView = myHolder.itemView
        // getItem returns null for a page not yet loaded. The row then keeps its old views but
        // drops its click listener, which still holds the item it showed before.
        if (item == null) {
            itemView.setOnClickListener(null)
            return
        }
        // Only the last path segment is shown: "/sdcard/Music/a.mp3" gives "a.mp3"; building the
        // File does not touch the disk.
        val f = File(item.filePath)
        itemView.findViewById<AppCompatTextView>(R.id.tv_audio_name).text = f.name
        val size = AppUtils.formatSize(item.fileSize.toLong())
        itemView.findViewById<AppCompatTextView>(R.id.text_audio_size).text = size
        // Both branches set the icon on every bind because a recycled row would otherwise keep the
        // previous item's state.
        if (selectionMode) {
            val selected = item in selectedItems

            val select = itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select)
            if (select.visibility == View.GONE) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select).visibility = View.VISIBLE
            }
            if (selected) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select)
                    .setImageResource(R.drawable.icon_select)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select)
                    .setImageResource(R.drawable.icon_no_select)
            }
        } else {
            val select = itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select)
            if (select.visibility == View.VISIBLE) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select).visibility = View.GONE
            }
        }
        // A new listener per bind makes the click act on this item, not on the one the recycled
        // row held.
        itemView.setOnClickListener(AudioItemClickListener(itemView,this, item))
    }
}
