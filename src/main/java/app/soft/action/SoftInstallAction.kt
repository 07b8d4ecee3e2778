/*
 * Callback for a SoftData item: it calls hide on the activity's adManager, then passes the item's
 * path to ApkInstaller and starts the install.
 */
package app.soft.action

import com.telrovik.mmbc.grop.ui.soft.SoftActivity
import com.telrovik.mmbc.grop.ui.soft.model.SoftData
import app.log.ApkInstaller

class SoftInstallAction(
    private val outer: SoftActivity
) : (SoftData) -> Unit {

    override fun invoke(softData: SoftData) {

        outer.adManager.hide()

        ApkInstaller(outer, softData.path).install()
    }
}
