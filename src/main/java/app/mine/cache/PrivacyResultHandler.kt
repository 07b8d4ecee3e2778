/*
 * Handles the answer from the privacy dialog. Agreeing sets settings.isFirst to false. Declining
 * sets it to true and opens a PrivacyDialog whose answer goes to DialogResultHandler, which either
 * finishes the activity or reopens the fragment's privacy dialog.
 */
package app.mine.cache

import app.dialog.PrivacyDialog
import app.dialog.PrivacyDialog2
import app.util.AppUtils
import com.telrovik.mmbc.grop.ui.main.fragment.MineFragment

class PrivacyResultHandler(private val fragment: MineFragment) : PrivacyDialog2.PrivacyCallback {
    override fun onResult(agreed: Boolean) {
        if (agreed) {
            fragment.settings.isFirst = false
        } else {
            fragment.settings.isFirst = true

            // A fragment with no activity skips the second dialog, but isFirst has already been
            // set to true by then.
            val fragmentActivity = fragment.activity ?: return

            // 创建回调来处理拒绝和同意
            val callback = DialogResultHandler(fragmentActivity, fragment)

            // 创建对话框，传入回调
            val dialog = PrivacyDialog(fragmentActivity, callback)

            dialog.show()
            AppUtils.centerDialog(dialog, fragmentActivity)
        }
    }
}
