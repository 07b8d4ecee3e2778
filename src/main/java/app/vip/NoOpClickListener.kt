/*
 * Supplies a click listener that does nothing, shared as one object.
 */
package app.vip

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
