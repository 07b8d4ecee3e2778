/*
 * A PermissionRequest whose proceed asks the system for both storage permissions. Its cancel shows
 * a toast saying the feature cannot be used without storage access.
 */
package app.scan.ui

import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.telrovik.mmbc.grop.ui.scan.ScanActivity
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

class StoragePermissionRequester(activity: ScanActivity) : PermissionRequest {
    /**
     * The activity is held weakly so the pending request does not keep it alive; once it is
     * collected, both methods do nothing.
     */
    val activityRef: WeakReference<ScanActivity> = WeakReference(activity)
    override fun proceed() {
        activityRef.get()?.let {
            // The result comes back to the activity's permission-result callback under request
            // code 2.
            ActivityCompat.requestPermissions(
                it,
                StoragePermissions.STORAGE_PERMISSIONS,
                2
            )
        }
    }

    override fun cancel() {
        activityRef.get()?.let {
            Toast.makeText(
                it,
                "未授权存储权限,无法使用该功能",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
