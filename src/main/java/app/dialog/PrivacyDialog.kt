package app.dialog

import android.app.Activity
import android.app.AlertDialog

/**
 * Asked after the privacy policy was declined: true closes the app, false shows the policy again.
 */
class PrivacyDialog(activity: Activity, callback: (Boolean) -> Unit) : AlertDialog(activity) {
    init {
        setMessage("不同意隐私政策将无法使用本应用，确定要退出吗？")
        setCancelable(false)
        setButton(BUTTON_POSITIVE, "退出应用") { _, _ -> callback(true) }
        setButton(BUTTON_NEGATIVE, "再看看") { _, _ -> callback(false) }
    }
}
