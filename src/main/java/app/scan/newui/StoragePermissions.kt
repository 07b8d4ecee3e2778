/*
 * Write and read external storage, requested together by StoragePermissionRequest.
 */
package app.scan.newui

import android.Manifest

object StoragePermissions {
    val PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
}
