/*
 * Callback for a SoftData item: it calls hide on the activity's adManager, then opens the system
 * uninstall screen for the item's package name.
 */
package app.soft.action

import android.content.Intent
import android.net.Uri
import com.telrovik.mmbc.grop.ui.soft.SoftActivity
import com.telrovik.mmbc.grop.ui.soft.model.SoftData

class SoftUninstallAction(
    private val outer: SoftActivity
) : (SoftData) -> Unit {

    override fun invoke(it: SoftData) {

        outer.adManager.hide()

        // Any failure to start the activity is printed and swallowed, so the caller never sees an
        // error.
        try {
            val uninstallIntent =
                Intent(
                    Intent.ACTION_DELETE,
                    Uri.parse("package:${it.packageName}")
                )

            outer.startActivity(uninstallIntent)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
