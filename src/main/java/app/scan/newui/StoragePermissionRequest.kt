/*
 * Lets PermissionsDispatcher resume or abandon a storage request; the activity is held weakly, so
 * both calls do nothing once it has been collected.
 */
package app.scan.newui

import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.telrovik.mmbc.grop.ui.scannew.ScanNewActivity
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

class StoragePermissionRequest(activity: ScanNewActivity) : PermissionRequest {
    private val activityRef: WeakReference<ScanNewActivity> = WeakReference(activity)

    override fun proceed() {
        val activity = activityRef.get() ?: return
        // The outcome reaches the activity's onRequestPermissionsResult with request code 3.
        ActivityCompat.requestPermissions(activity, StoragePermissions.PERMISSIONS, 3)
    }

    override fun cancel() {
        val activity = activityRef.get() ?: return
        Toast.makeText(activity, "未授权存储权限,无法使用该功能", Toast.LENGTH_SHORT).show()
    }
}
