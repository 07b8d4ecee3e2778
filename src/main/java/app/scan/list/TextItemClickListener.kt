/*
 * Handles taps on a document row. In selection mode it flips the captured item's membership in the
 * adapter's selectedItems, sets the check icon on the captured row view and reports the new count.
 * Otherwise it hides the icon and opens a preview of the file with the adapter's viewType.
 */
package app.scan.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.media.PreviewDialog
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.file.Recovery

class TextItemClickListener(private val itemView: View,private val adapter: TextAdapter,private val recovery: Recovery) : View.OnClickListener{

    override fun onClick(v: View?) {
        if (adapter.selectionMode) {
            val select = itemView.findViewById<AppCompatImageView>(R.id.iv_text_select)
            if (select.visibility == View.GONE) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).visibility = View.VISIBLE
            }
            // Adds only when the item is absent, so repeated taps alternate and never put the item
            // in the list twice from here.
            if (!adapter.selectedItems.contains(recovery)) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).setImageResource(R.drawable.icon_select)
                adapter.selectedItems.add(recovery)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).setImageResource(R.drawable.icon_no_select)
                adapter.selectedItems.remove(recovery)
            }
            adapter.notifySelectionChanged()
        } else {
            val select2 = itemView.findViewById<AppCompatImageView>(R.id.iv_text_select)
            if (select2.visibility == View.VISIBLE) {
                itemView.findViewById<AppCompatImageView>(R.id.iv_text_select).visibility = View.GONE
            }
            PreviewDialog.createPreview(itemView.context,adapter.viewType,recovery.filePath)
        }
    }
}
