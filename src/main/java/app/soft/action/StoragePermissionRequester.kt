/*
 * PermissionRequest for SoftActivity: proceed asks the system for the storage permissions and
 * cancel shows a short toast. Both do nothing once the activity is gone.
 */
package app.soft.action

import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.telrovik.mmbc.grop.ui.soft.SoftActivity
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

class StoragePermissionRequester(
    activity: SoftActivity
) : PermissionRequest {

    /**
     * The activity is held weakly so a pending request does not keep it alive; get returns null
     * after it is collected.
     */
    private val activityRef = WeakReference(activity)

    /**
     * The system reports the answer to the activity's onRequestPermissionsResult with request code
     * 4.
     */
    override fun proceed() {
        activityRef.get()?.let { act ->
            ActivityCompat.requestPermissions(
                act,
                StoragePermissions.permissions,
                4
            )
        }
    }

    override fun cancel() {
        activityRef.get()?.let { act ->
            Toast.makeText(
                act,
                "未授权存储权限,无法使用该功能",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
