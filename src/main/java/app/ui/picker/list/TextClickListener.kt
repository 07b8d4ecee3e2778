/*
 * Handles a tap on a document row. In select mode it toggles the record in the adapter's shared
 * selection, redraws only this row's check icon and reports the new size. Outside select mode it
 * hides the indicator and opens a preview from the record's scanType and path.
 */
package app.ui.picker.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.media.PreviewDialog
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.save.DataSave

class TextClickListener(val itemView: View, val adapter: TextAdapter, val save: DataSave) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.selectMode) {
            if (itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).visibility == View.GONE) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).visibility =
                    View.VISIBLE
            }
            // Membership uses DataSave equality. For example, with three items selected, tapping
            // an unselected row adds it and the callback receives 4.
            if (!adapter.selectedItems.contains(save)) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_select)
                    .setImageResource(R.drawable.icon_select)
                adapter.selectedItems.add(save)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_select)
                    .setImageResource(R.drawable.icon_no_select)
                adapter.selectedItems.remove(save)
            }
            adapter.notifySelectionChanged()
        } else {
            if (itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).visibility == View.VISIBLE) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).visibility =
                    View.GONE
            }
            // The context comes from the row view held since bind.
            PreviewDialog.createPreview(itemView.context, save.scanType, save.filePath)
        }
    }
}
