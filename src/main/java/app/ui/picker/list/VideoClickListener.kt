/*
 * Handles a tap on a video row. In select mode it toggles the record in the adapter's shared
 * selection, updates just this row's icon and reports the new count. Outside select mode it hides
 * the indicator and opens a preview from the record's scanType and file path.
 */
package app.ui.picker.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.media.PreviewDialog
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.save.DataSave

class VideoClickListener(val itemView: View, val adapter: VideoAdapter, val save: DataSave) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.selectMode) {
            // Read once before the change, so the icon and the list stay in step. For example,
            // with two selected, tapping a selected row removes it and the callback receives 1.
            val contains = adapter.selectedItems.contains(save)
            if (itemView.findViewById<AppCompatImageView>(R.id.image_video_select).visibility == View.GONE) {
                itemView.findViewById<AppCompatImageView>(R.id.image_video_select).visibility =
                    View.VISIBLE
            }
            if (!contains) {
                itemView.findViewById<AppCompatImageView>(R.id.image_video_select)
                    .setImageResource(R.drawable.icon_select)
                adapter.selectedItems.add(save)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.image_video_select)
                    .setImageResource(R.drawable.icon_no_select)
                adapter.selectedItems.remove(save)
            }
            // Reports the size after the add or remove, so a listener always sees the updated
            // count.
            adapter.notifySelectionChanged()
        } else {
            if (itemView.findViewById<AppCompatImageView>(R.id.image_video_select).visibility == View.VISIBLE) {
                itemView.findViewById<AppCompatImageView>(R.id.image_video_select).visibility =
                    View.GONE
            }
            PreviewDialog.createPreview(
                itemView.context,
                save.scanType,
                save.filePath
            )
        }
    }
}
