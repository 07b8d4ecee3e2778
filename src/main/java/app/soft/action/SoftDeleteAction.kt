/*
 * Callback for a SoftData item: it calls hide on the activity's adManager, then asks SoftActivity
 * to delete the item's file.
 */
package app.soft.action

import com.telrovik.mmbc.grop.ui.soft.SoftActivity
import com.telrovik.mmbc.grop.ui.soft.model.SoftData

class SoftDeleteAction(
    private val outer: SoftActivity
) : (SoftData) -> Unit {

    override fun invoke(it: SoftData) {

        outer.adManager.hide()

        SoftActivity.deleteSoftFile(outer, it)
    }
}
