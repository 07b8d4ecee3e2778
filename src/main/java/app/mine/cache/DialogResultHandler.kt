/*
 * Receives a yes/no answer: true finishes the activity, and false reopens the fragment's privacy
 * dialog.
 */
package app.mine.cache

import androidx.fragment.app.FragmentActivity
import com.telrovik.mmbc.grop.ui.main.fragment.MineFragment

class DialogResultHandler(
    private val activity: FragmentActivity,
    private val fragment: MineFragment
) : Function1<Boolean, Unit> {

    override fun invoke(agreed: Boolean) {
        if (agreed) {
            activity.finish()
        } else {
            fragment.showPrivacyDialog()
        }
    }
}
