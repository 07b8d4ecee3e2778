/*
 * Entry splash screen that decides whether the privacy dialog must appear before startup
 * continues. onCreate reads the isFirst flag from the UserSettings repository. When it is false,
 * startMain logs a timestamp, opens SplashActivity and finishes. Otherwise PrivacyDialog2 is shown
 * with a SplashInitCallback that holds this activity, and the next step is left to that callback.
 */
package com.telrovik.mmbc.grop.ui

import android.content.Intent
import android.os.Bundle
import com.telrovik.mmbc.droicatpad.R
import app.dialog.PrivacyDialog2
import app.dialog.SplashInitCallback
import app.log.LogUtils
import app.data.RepositoryManager
import app.stats.UserSettings
import app.util.AppUtils
import androidx.appcompat.app.AppCompatActivity

class SplashInitActivity: AppCompatActivity() {
    /**
     * Resolved lazily, so the repository lookup happens on first use in onCreate rather than when
     * the activity is constructed.
     */
    private val preRepo: UserSettings by lazy {
        RepositoryManager.getInstance().getRepository(UserSettings::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_init)
        //判断是否同意隐私协议
        if (!preRepo.isFirst) {
            startMain()
        } else {
            // The dialog is already shown inside apply before bindLifecycle receives both the
            // dialog and this activity.
            AppUtils.bindLifecycle(PrivacyDialog2(this).apply {
                callback = SplashInitCallback(this@SplashInitActivity)
                this.show()
            }, this)
        }
    }

    fun startMain() {
        LogUtils.logMessage(
            "HUYGGGG",
            "Splash startMain start time -- ${System.currentTimeMillis()}"
        )
        startActivity(Intent(this, SplashActivity::class.java))
        // Finishing removes this splash from the back stack, so Back from SplashActivity does not
        // return here.
        finish()
    }

}
