package app.scan.newui

import android.view.View
import android.widget.Toast
import app.log.LogUtils
import com.telrovik.mmbc.grop.ui.scannew.ScanNewActivity

/**
 * 「保存」按钮点击：
 *   有选中的文件时交给 viewModel 保存到本地，否则提示未选中。
 */
class SaveClickListener(val activity: ScanNewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // An empty selection only toasts and shows no loading dialog.
        if (!activity.adapter.getSelectedItems().isEmpty()) {
            activity.loadingDialog().show()
            LogUtils.logWarning("ScanNew", "activeKey exists")
            // getSelectedItems() is called again here; this second result is what gets saved.
            activity.viewModel.saveLocal(activity.adapter.getSelectedItems())
        } else {
            Toast.makeText(activity, "未选中", Toast.LENGTH_SHORT).show()
        }
    }
}
