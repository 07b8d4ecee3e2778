/*
 * Closes the dialog on any button press, whatever button index arrives.
 */
package app.scan.newui

import android.content.DialogInterface

/**
 * 仅关闭当前对话框。
 */
object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
