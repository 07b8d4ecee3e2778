/*
 * Called with the current selection count. It switches the share, save and delete icons between
 * their active and inactive drawables and sets the selected-count label. Nothing changes unless
 * the activity's adapter exists and is in selection mode.
 */
package app.scan.newui

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.scannew.ScanNewActivity

/**
 * 选中数量变化时，更新底部操作按钮的图标与"已选中N项"文本。
 */
class SelectedCountUpdater(val owner: ScanNewActivity) : (Int) -> Unit {
    override fun invoke(count: Int) {
        // Outside selection mode the call is ignored, so the bottom bar keeps its last icons and
        // text.
        if (owner.adapter != null && owner.adapter.selectionMode) {
            // For example, a count of 3 shows the active icons and 已选中3项. A count of 0, or a
            // negative count, shows the inactive icons and 未选中.
            if (count > 0) {
//                设置分享，保存，删除图标
                owner.findViewById<AppCompatImageView>(R.id.iv_scan_share).setImageResource(R.drawable.icon_share)
                owner.findViewById<AppCompatImageView>(R.id.iv_scan_save).setImageResource(R.drawable.icon_save)
                owner.findViewById<AppCompatImageView>(R.id.iv_scan_delete).setImageResource(R.drawable.icon_delete)
//                设置选中多少项
                owner.findViewById<AppCompatTextView>(R.id.tv_select_count).text = "已选中${count}项"
            } else {
//                设置分享，保存，删除图标
                owner.findViewById<AppCompatImageView>(R.id.iv_scan_share).setImageResource(R.drawable.icon_no_share)
                owner.findViewById<AppCompatImageView>(R.id.iv_scan_save).setImageResource(R.drawable.icon_no_save)
                owner.findViewById<AppCompatImageView>(R.id.iv_scan_delete).setImageResource(R.drawable.icon_no_delete)
//                设置选中多少项
                owner.findViewById<AppCompatTextView>(R.id.tv_select_count).text = "未选中"
            }
        }
    }
}
