/*
 * Binds paged audio records to rows that show the file name, the stored size and, in select mode,
 * a check icon. The select state is read from the shared selection in SelectableAdapter. Each bind
 * attaches a new AudioClickListener that holds the same record, so a tap acts on the item the row
 * shows now.
 */
package app.ui.picker.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R
import java.io.File

class AudioAdapter(viewType: Int) : SelectableAdapter(viewType) {
    override fun getLayoutId(): Int = R.layout.layout_audio_data_item

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        // A null item is a paging placeholder, and the row is not bound until the item loads; only
        // the click listener that holds the item the row showed before is dropped.
        if (item != null) {
            // Only the last path segment is shown. Building the File does no disk access, and the
            // size on the next line comes from the stored record rather than the file.
            val audioLocalFile = File(item.filePath)
            val itemView = holder.itemView
            itemView.findViewById<AppCompatTextView>(R.id.tv_audio_name)
                .text = audioLocalFile.name
            itemView.findViewById<AppCompatTextView>(R.id.text_audio_size)
                .text = AppUtils.formatSize(item.fileSize)

            // Rows are recycled, so both branches set the indicator outright; otherwise a reused
            // row could keep the check or visibility of its previous item.
            if (selectMode) {
                val contains = selectedItems.contains(item)
                if (itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select).visibility == View.GONE) {
                    itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select).visibility =
                        View.VISIBLE
                }
                if (contains) {
                    itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select)
                        .setImageResource(R.drawable.icon_select)
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select)
                        .setImageResource(R.drawable.icon_no_select)
                }
            } else {
                if (itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select).visibility == View.VISIBLE) {
                    itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select).visibility =
                        View.GONE
                }
            }
            itemView.setOnClickListener(AudioClickListener(itemView, this, item))
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }
}
