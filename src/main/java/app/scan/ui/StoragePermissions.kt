/*
 * Holds the external storage write and read permissions that are requested together.
 */
package app.scan.ui

import android.Manifest

/**
 * 文件读写权限
 */
object StoragePermissions {
    val STORAGE_PERMISSIONS =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
}
