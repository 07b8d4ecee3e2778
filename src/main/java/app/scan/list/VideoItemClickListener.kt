/*
 * Handles taps on a video row for a VideoScanAdapter. In selection mode it toggles the captured
 * item in the adapter's selectedItems, updates the row's check icon and reports the count through
 * notifySelectionChanged. Otherwise it hides the icon and opens a preview of the file with the
 * adapter's viewType.
 */
package app.scan.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.media.PreviewDialog
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.file.Recovery

class VideoItemClickListener (private val itemView: View,private val adapter: VideoScanAdapter,private val recovery: Recovery) : View.OnClickListener{

    override fun onClick(v: View?) {
        if (adapter.selectionMode) {
            // Membership is read once before the change, so the icon and the list move the same
            // way and no duplicate is added.
            val selected = recovery in adapter.selectedItems
            val select = itemView.findViewById<AppCompatImageView>(R.id.image_video_select)
            if (select.visibility == View.GONE) {
                itemView.findViewById<AppCompatImageView>(R.id.image_video_select).visibility = View.VISIBLE
            }
            if (!selected) {
                itemView.findViewById<AppCompatImageView>(R.id.image_video_select).setImageResource(R.drawable.icon_select)
                adapter.selectedItems.add(recovery)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.image_video_select).setImageResource(R.drawable.icon_no_select)
                adapter.selectedItems.remove(recovery)
            }
            adapter.notifySelectionChanged()
        } else {
            val select = itemView.findViewById<AppCompatImageView>(R.id.image_video_select)
            if (select.visibility == View.VISIBLE) {
                itemView.findViewById<AppCompatImageView>(R.id.image_video_select).visibility = View.GONE
            }
            PreviewDialog.createPreview(itemView.context,adapter.viewType,recovery.filePath)
        }
    }
}
