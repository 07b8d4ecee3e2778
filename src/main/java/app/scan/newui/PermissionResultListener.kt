/*
 * Passes the permission dialog's yes or no answer to the pending PermissionRequest: agreeing
 * resumes the request, refusing cancels it.
 */
package app.scan.newui

import app.dialog.PermissionDialog
import permissions.dispatcher.PermissionRequest

/**
 * 弹窗结果：
 *  - 同意 → 继续权限请求
 *  - 拒绝 → 取消权限请求
 */
class PermissionResultListener(val requester: PermissionRequest) : PermissionDialog.PermissionCallback {
    override fun onResult(agreed: Boolean) {
        if (agreed) {
            requester.proceed()
        } else {
            requester.cancel()
        }
    }
}
