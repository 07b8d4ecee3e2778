package app.dialog

import app.data.RepositoryManager
import app.stats.UserSettings
import com.telrovik.mmbc.grop.ui.SplashInitActivity

/**
 * Agreeing stores the consent and goes on with startup; declining ends it.
 */
class SplashInitCallback(private val activity: SplashInitActivity) : PrivacyDialog2.PrivacyCallback {
    override fun onResult(agreed: Boolean) {
        if (agreed) {
            RepositoryManager.getInstance().getRepository(UserSettings::class.java).isFirst = false
            activity.startMain()
        } else {
            activity.finish()
        }
    }
}
