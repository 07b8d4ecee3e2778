/*
 * Handles the share button. With no selection it toasts 未选中. Otherwise it runs the interstitial
 * check and hands the selected items to the activity for sharing. If the adapter was in select
 * mode, it then leaves that mode: the select-all label and the select bar are hidden, and the
 * bar's icons and count are reset to their disabled look. The adapter's mode and selection are
 * cleared, and the select button is relabeled.
 */
package app.savedata

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.savedata.SaveDataActivity

class ShareClickListener(private val activity: SaveDataActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (SaveDataActivity.getAdapter(activity).getSelectedItems().isEmpty()) {
            Toast.makeText(activity, "未选中", Toast.LENGTH_SHORT).show()
        } else {
            activity.adManager.checkInterstitial()
            // Shared before the selection is cleared below, since the items are read from the
            // adapter.
            activity.shareFiles(SaveDataActivity.getAdapter(activity).getSelectedItems())
            if (SaveDataActivity.getAdapter(activity) != null && SaveDataActivity.getAdapter(activity).selectMode) {
                if (activity.findViewById<TextView>(R.id.tv_data_select_all).visibility == View.VISIBLE) {
                    activity.findViewById<TextView>(R.id.tv_data_select_all).visibility = View.GONE
                }
                // Reset while hiding, so the bar opens in its empty state next time.
                if (activity.findViewById<RelativeLayout>(R.id.rel_select).visibility == View.VISIBLE) {
                    activity.findViewById<AppCompatImageView>(R.id.iv_save_share)
                        .setImageResource(R.drawable.icon_no_share)
                    activity.findViewById<AppCompatImageView>(R.id.iv_save_delete)
                        .setImageResource(R.drawable.icon_no_delete)
                    activity.findViewById<AppCompatTextView>(R.id.tv_select_count).text = "未选中"
                    activity.findViewById<RelativeLayout>(R.id.rel_select).visibility = View.GONE
                }
                // Select mode is turned off before the selection is cleared.
                SaveDataActivity.getAdapter(activity).setSelectMode(false)
                SaveDataActivity.getAdapter(activity).clearSelection()
                activity.findViewById<TextView>(R.id.tv_data_select).text = "选择"
            }
        }
    }
}
