package com.telrovik.mmbc.grop.ui

import android.content.Intent
import android.os.Bundle
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.dialog.PrivacyDialog
import app.dialog.SplashInitCallback
import app.log.LogUtils
import app.data.RepositoryManager
import com.telrovik.mmbc.grop.repo.preference.PreRepository
import com.telrovik.mmbc.grop.util.bindToActivity
import n.b.c.g

/**
 * Entry screen that decides whether the privacy dialog must be accepted before the app continues.
 */
class SplashInitActivity:g() {
    private val preRepo: PreRepository by lazy {
        RepositoryManager.getInstance().obtainRepository(PreRepository::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_init)
        //判断是否同意隐私协议
        if (!preRepo.isFirst) {
            // When isFirst is false the dialog is skipped.
            startMain()
        } else {
            // The dialog is bound to this activity, and its callback gets this activity, so it can
            // continue startup once the dialog is answered.
            PrivacyDialog(this).apply {
                callback = SplashInitCallback(this@SplashInitActivity)
                this.show()
            }.bindToActivity(this)
        }
    }

    fun startMain() {
        LogUtils.log(
            "HUYGGGG",
            "Splash startMain start time -- ${System.currentTimeMillis()}"
        )
        startActivity(Intent(this, SplashActivity::class.java))
        // Finished so that going back from the next screen does not return here.
        finish()
    }

}
