/*
 * Shows save progress from (status, message) pairs. Any earlier progress dialog is closed and
 * cleared first. Status 0 then opens a new dialog, and any other status shows the message as a
 * toast.
 */
package app.scan.ui

import android.app.ProgressDialog
import android.widget.Toast
import androidx.lifecycle.Observer
import com.telrovik.mmbc.grop.ui.scan.ScanActivity

class SavingProgressObserver<T>(val activity: ScanActivity) : Observer<T> {
    override fun onChanged(t: T) {
        val pair = t as Pair<Int, CharSequence>
        activity.progressDialog?.dismiss()
        activity.progressDialog = null
        if (pair.first == 0) {
            activity.progressDialog = ProgressDialog.show(activity, "保存到本地", "保存中。。。")
        } else {
            Toast.makeText(activity, pair.second, Toast.LENGTH_SHORT).show()
        }
    }

}
