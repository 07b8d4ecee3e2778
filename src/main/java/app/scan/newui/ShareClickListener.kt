/*
 * Handles the share button on the scan result screen. A non-empty selection shows the loading
 * dialog and passes the selected items to shareRecords. Then, only while the adapter is in
 * selection mode, it hides the select-all text and the bottom action bar with its icons reset,
 * leaves selection mode and redraws the list. The views are looked up by id on the activity at
 * each click, so the listener keeps no state of its own.
 */
package app.scan.newui

import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.scannew.ScanNewActivity

/**
 * 按钮点击：
 *   1. 未选中文件时提示未选中
 *   2. 交给 [ScanNewActivity.shareRecords] 处理选中的文件
 *   3. 处于多选状态时，隐藏全选按钮与底部操作栏，并退出多选状态
 */
class ShareClickListener(val activity: ScanNewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // An empty selection only toasts and leaves select mode as it is.
        if (!activity.adapter.getSelectedItems().isEmpty()) {
            // The loading dialog comes up before shareRecords is called, so it is already showing
            // while the share is prepared.
            activity.loadingDialog().show()
            // Sharing gets the selection before updateSelectMode(false) runs below.
            activity.shareRecords(activity.adapter.getSelectedItems())
            if (activity.adapter != null && activity.adapter.selectionMode) {
//                隐藏全选按钮
                if (activity.findViewById<AppCompatTextView>(R.id.tv_record_select_all).visibility == View.VISIBLE) {
                    activity.findViewById<AppCompatTextView>(R.id.tv_record_select_all).visibility = View.GONE
                }
//                隐藏第二级布局
                if (activity.findViewById<RelativeLayout>(R.id.rel_select).visibility == View.VISIBLE) {
//                    设置分享，保存，删除图标为未选中样式
                    activity.findViewById<AppCompatImageView>(R.id.iv_scan_share)
                        .setImageResource(R.drawable.icon_no_share)
                    activity.findViewById<AppCompatImageView>(R.id.iv_scan_save).setImageResource(R.drawable.icon_no_save)
                    activity.findViewById<AppCompatImageView>(R.id.iv_scan_delete)
                        .setImageResource(R.drawable.icon_no_delete)
                    //                  取消选中
                    activity.findViewById<AppCompatTextView>(R.id.tv_select_count).text = "未选中"
                    activity.findViewById<RelativeLayout>(R.id.rel_select).visibility = View.GONE
                }
//                取消选中，并且刷新列表
                activity.adapter.setSelectionMode(false)
                // This rebinds every row rather than a range, because any row can change once
                // selection mode is off.
                activity.adapter.notifyDataSetChanged()
                // The toggle label returns to 选择 for the next entry into select mode.
                activity.findViewById<AppCompatTextView>(R.id.tv_record_select).text = "选择"
            }
        } else {
            Toast.makeText(activity, "未选中", Toast.LENGTH_SHORT).show()
        }
    }
}
