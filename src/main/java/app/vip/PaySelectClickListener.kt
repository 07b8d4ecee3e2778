/*
 * Maps payment-choice rows to codes: kind 0 dismisses the dialog and reports 3, and kind 1
 * dismisses it and reports 2.
 */
package app.vip

import android.view.View

class PaySelectClickListener(
    private val kind: Int,
    private val dialog: PaySelectDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                dialog.onSelected.invoke(3)
            }
            1 -> {
                dialog.dismiss()
                dialog.onSelected.invoke(2)
            }
        }
    }
}
