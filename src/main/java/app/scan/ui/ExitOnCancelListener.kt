/*
 * Dialog button handler that cancels the pending permission request and then closes the scan
 * activity, whichever button was pressed.
 */
package app.scan.ui

import android.content.DialogInterface
import com.telrovik.mmbc.grop.ui.scan.ScanActivity
import permissions.dispatcher.PermissionRequest

class ExitOnCancelListener(val activity: ScanActivity, val requester: PermissionRequest) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        requester.cancel()
        activity.finish()
    }

}
