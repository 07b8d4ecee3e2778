package app.util

import android.os.Bundle
import app.ad.AdManager

abstract class BaseActivity : ActivityBase() {
    lateinit var adManager: AdManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adManager = AdManager(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // isInitialized covers onDestroy running after onCreate failed before adManager was
        // assigned.
        if (this::adManager.isInitialized && adManager.callback != null) {
            adManager.callback = null
        }
    }

}
