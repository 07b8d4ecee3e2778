/*
 * Dialog button handler that resumes the pending permission request for any button and does not
 * use the dialog.
 */
package app.scan.ui

import android.content.DialogInterface
import permissions.dispatcher.PermissionRequest

class PermissionRequestListener(val requester: PermissionRequest) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        requester.proceed()
    }

}
