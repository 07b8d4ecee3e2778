/*
 * Lists the runtime permissions to request; the array holds only READ_PHONE_STATE.
 */
package app.mine.cache

import android.Manifest

object Permissions {
    // 需要请求的权限列表
    public val permissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE
    )
}
