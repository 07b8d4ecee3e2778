/*
 * Handles taps on a photo row. In selection mode it adds or removes the captured item in the
 * adapter's selectedItems, switches the check icon on the row view and reports the new count
 * through notifySelectionChanged. Outside selection mode it hides the icon, logs the path and
 * opens a preview using the adapter's viewType.
 */
package app.scan.list

import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.media.PreviewDialog
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.file.Recovery

class PhotoItemClickListener(private val itemView: View,private val adapter: PhotoAdapter,private val recovery: Recovery) : View.OnClickListener{

    override fun onClick(v: View?) {
        if (adapter.selectionMode) {
            val select = itemView.findViewById<AppCompatImageView>(R.id.image_photo_select)
            if (select.visibility == View.GONE) {
                itemView.findViewById<AppCompatImageView>(R.id.image_photo_select).visibility = View.VISIBLE
            }
            // Membership decides the direction of the toggle, so repeated taps alternate between
            // add and remove and never add a duplicate here.
            if (!adapter.selectedItems.contains(recovery)) {
                adapter.selectedItems.add(recovery)
                itemView.findViewById<AppCompatImageView>(R.id.image_photo_select).setImageResource(R.drawable.icon_select)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.image_photo_select)
                    .setImageResource(R.drawable.icon_no_select)
                adapter.selectedItems.remove(recovery)
            }
            adapter.notifySelectionChanged()
        } else {
            val select2 = itemView.findViewById<AppCompatImageView>(R.id.image_photo_select)
            if (select2.visibility == View.VISIBLE) {
                itemView.findViewById<AppCompatImageView>(R.id.image_photo_select).visibility = View.GONE
            }
            Log.e("photo", "onBindViewHolder: " + recovery.filePath)
            PreviewDialog.createPreview(itemView.context,adapter.viewType,recovery.filePath)
        }
    }
}
