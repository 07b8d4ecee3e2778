package app.savedata

import app.dialog.PermissionDialog

class PermissionResultHandler(private val callback: p.a.a) :
    PermissionDialog.PermissionCallback {
    /**
     * Granted calls a() on the callback; denied calls cancel().
     */
    override fun onResult(isAccess: Boolean) {
        if(isAccess) callback.a() else callback.cancel()
    }
}
