package app.savedata

import android.widget.Toast
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import com.telrovik.mmbc.grop.ui.savedata.SaveDataActivity
import java.lang.ref.WeakReference

class PermissionRequester(activity: SaveDataActivity) : PermissionRequest {
    /**
     * A weak reference keeps the activity collectable; once it is gone, proceed() and cancel() do
     * nothing.
     */
    private val activityRef = WeakReference(activity)

    override fun proceed() {
        activityRef.get()?.let {
            ActivityCompat.requestPermissions(it, StoragePermissions.PERMISSIONS, 1)
        }
    }

    override fun cancel() {
        activityRef.get()?.let {
            Toast.makeText(it, "未授权存储权限,无法使用该功能", Toast.LENGTH_SHORT).show()
        }
    }
}
