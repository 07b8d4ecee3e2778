package app.savedata

import app.dialog.PermissionDialog
import permissions.dispatcher.PermissionRequest

class PermissionResultHandler(private val callback: PermissionRequest) :
    PermissionDialog.PermissionCallback {
    /**
     * Granted calls proceed() on the callback; denied calls cancel().
     */
    override fun onResult(isAccess: Boolean) {
        if(isAccess) callback.proceed() else callback.cancel()
    }
}
