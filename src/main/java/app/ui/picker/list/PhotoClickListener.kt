/*
 * Handles a tap on a photo row. In select mode it adds or removes the record in the adapter's
 * shared selection, swaps only this row's icon and reports the new count through
 * notifySelectionChanged. Outside select mode it hides the indicator and opens a preview built
 * from the record's scanType and path.
 */
package app.ui.picker.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.media.PreviewDialog
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.save.DataSave

class PhotoClickListener(val itemView: View, val adapter: PhotoAdapter, val save: DataSave) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.selectMode) {
            if (itemView.findViewById<AppCompatImageView>(R.id.image_photo_select).visibility == View.GONE) {
                itemView.findViewById<AppCompatImageView>(R.id.image_photo_select).visibility =
                    View.VISIBLE
            }
            // The toggle uses DataSave equality. For example, with one item selected, tapping it
            // again removes it and the callback receives 0.
            if (!adapter.selectedItems.contains(save)) {
                adapter.selectedItems.add(save)
                itemView.findViewById<AppCompatImageView>(R.id.image_photo_select)
                    .setImageResource(R.drawable.icon_select)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.image_photo_select)
                    .setImageResource(R.drawable.icon_no_select)
                adapter.selectedItems.remove(save)
            }
            adapter.notifySelectionChanged()
        } else {
            if (itemView.findViewById<AppCompatImageView>(R.id.image_photo_select).visibility == View.VISIBLE) {
                itemView.findViewById<AppCompatImageView>(R.id.image_photo_select).visibility =
                    View.GONE
            }
            PreviewDialog.createPreview(itemView.context, save.scanType, save.filePath)
        }
    }
}
