package com.telrovik.mmbc.grop.dialog

import android.app.Activity
import androidx.core.app.ActivityCompat
import app.scan.newui.StoragePermissions

/**
 * Asks for the storage permissions; the answer comes back with request code 6.
 */
fun requestStoragePermissions(activity: Activity) {
    ActivityCompat.requestPermissions(activity, StoragePermissions.PERMISSIONS, 6)
}
