/*
 * Used as a function value: invoking it installs a callback on the adapter's selection listener,
 * which refreshes the select bar whenever the selected count n changes. The callback reacts only
 * while the adapter is in select mode. A positive count shows the active share and delete icons
 * with a count label; zero shows the disabled icons and 未选中.
 */
package app.savedata

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.picker.list.SelectableAdapter
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.savedata.SaveDataActivity

class SelectionListenerConfigurer(private val activity: SaveDataActivity) :
    (SelectableAdapter.SelectionListener) -> Unit {
    override fun invoke(listener: SelectableAdapter.SelectionListener) {
        // Replaces any callback already set on this listener.
        listener.callback = { n ->
            if (SaveDataActivity.getAdapter(activity) != null && SaveDataActivity.getAdapter(activity).selectMode) {
                // For example, n = 3 gives the label 已选中3项; n = 0 takes the else branch.
                if (n > 0) {
                    activity.findViewById<AppCompatImageView>(R.id.iv_save_share)
                        .setImageResource(R.drawable.icon_share)
                    activity.findViewById<AppCompatImageView>(R.id.iv_save_delete)
                        .setImageResource(R.drawable.icon_delete)
                    activity.findViewById<AppCompatTextView>(R.id.tv_select_count).text =
                        "已选中${n}项"
                } else {
                    activity.findViewById<AppCompatImageView>(R.id.iv_save_share)
                        .setImageResource(R.drawable.icon_no_share)
                    activity.findViewById<AppCompatImageView>(R.id.iv_save_delete)
                        .setImageResource(R.drawable.icon_no_delete)
                    activity.findViewById<AppCompatTextView>(R.id.tv_select_count).text =
                        "未选中"
                }
            }
        }
    }
}
