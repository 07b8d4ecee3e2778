/*
 * Storage permission names, exposed to Java as a static field through JvmField.
 */
package app.soft.action

object StoragePermissions {
    @JvmField
    val permissions = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    )
}
