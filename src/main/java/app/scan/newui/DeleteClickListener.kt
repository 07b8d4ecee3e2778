package app.scan.newui

import android.view.View
import android.widget.Toast
import com.telrovik.mmbc.grop.ui.scannew.ScanNewActivity

/**
 * 「删除」按钮点击：
 *   有选中的文件时交给 viewModel 删除，否则提示未选中。
 */
class DeleteClickListener(val activity: ScanNewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // An empty selection only toasts and shows no loading dialog.
        if (!activity.adapter.getSelectedItems().isEmpty()) {
            activity.loadingDialog().show()
            // getSelectedItems() is called again; this second result is what gets deleted.
            activity.viewModel.deleteFile(activity.adapter.getSelectedItems())
        } else {
            Toast.makeText(activity, "未选中", Toast.LENGTH_SHORT).show()
        }
    }
}
