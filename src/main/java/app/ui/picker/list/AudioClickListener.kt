/*
 * Handles a tap on an audio row. In select mode it toggles the row's record in the adapter's
 * shared selection, redraws only this row's icon and reports the new count. Otherwise it opens a
 * preview of the file. The row view, adapter and record are fixed when AudioAdapter binds the row.
 */
package app.ui.picker.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.media.PreviewDialog
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.save.DataSave

class AudioClickListener(val itemView: View, val adapter: AudioAdapter, val save: DataSave) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.selectMode) {
            // Membership is read once before the change, so the icon and the list move together.
            // For example, with two items selected, tapping an unselected row adds it and the
            // callback receives 3.
            val contains = adapter.selectedItems.contains(save)
            if (itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select).visibility == View.GONE) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select).visibility =
                    View.VISIBLE
            }

            if (!contains) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select)
                    .setImageResource(R.drawable.icon_select)
                adapter.selectedItems.add(save)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select)
                    .setImageResource(R.drawable.icon_no_select)
                adapter.selectedItems.remove(save)
            }
            adapter.notifySelectionChanged()
        } else {
            if (itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select).visibility == View.VISIBLE) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_audio_select).visibility =
                    View.GONE
            }
            // The preview is given the record's scanType and path, not the view passed to onClick.
            PreviewDialog.createPreview(itemView.context, save.scanType, save.filePath)
        }
    }
}
