/*
 * Passes a permission dialog's yes/no answer on to a PermissionRequest: it proceeds if granted and
 * cancels if not.
 */
package app.soft.action

import app.dialog.PermissionDialog
import permissions.dispatcher.PermissionRequest

class PermissionResultListener(
    private val cb: PermissionRequest
) : PermissionDialog.PermissionCallback {

    override fun onResult(granted: Boolean) {
        if (granted) cb.proceed() else cb.cancel()
    }
}
