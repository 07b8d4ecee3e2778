/*
 * Holds the two storage permissions, write and read external storage, that are requested together.
 */
package app.savedata

import android.Manifest

object StoragePermissions {
    val PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
}
