/*
 * Handles taps on an audio row. In selection mode it toggles the row's item in the adapter's
 * selectedItems, updates the check icon directly on the captured row view and reports the new
 * count. Otherwise it hides the icon and opens a preview of the file.
 */
package app.scan.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.media.PreviewDialog
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.file.Recovery

class AudioItemClickListener(private val view: View,private val adapter: AudioAdapter,private val recovery: Recovery) : View.OnClickListener{

    override fun onClick(v: View?) {
        if (adapter.selectionMode) {
            val selected = recovery in adapter.selectedItems
            val select = view.findViewById<AppCompatImageView>(R.id.iv_audio_select)
            if (select.visibility == View.GONE) {
                view.findViewById<AppCompatImageView>(R.id.iv_audio_select).visibility = View.VISIBLE
            }
            // The list is only added to when the item is absent, so taps here never add a
            // duplicate, and the icon changes without a rebind.
            if (!selected) {
                view.findViewById<AppCompatImageView>(R.id.iv_audio_select).setImageResource(R.drawable.icon_select)
                adapter.selectedItems.add(recovery)
            } else {
                view.findViewById<AppCompatImageView>(R.id.iv_audio_select).setImageResource(R.drawable.icon_no_select)
                adapter.selectedItems.remove(recovery)
            }
            adapter.notifySelectionChanged()
        } else {
            val select2 = view.findViewById<AppCompatImageView>(R.id.iv_audio_select)
            if (select2.visibility == View.VISIBLE) {
                view.findViewById<AppCompatImageView>(R.id.iv_audio_select).visibility = View.GONE
            }
            PreviewDialog.createPreview(view.context,adapter.viewType,recovery.filePath)
        }
    }
}
