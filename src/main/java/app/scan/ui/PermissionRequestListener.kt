package app.scan.ui

import android.content.DialogInterface
import p.a.a

class PermissionRequestListener(val requester: a) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only forwards to the requester; the dialog and button index are ignored.
        requester.a()
    }

}
