/*
 * Base activity that gives each subclass an AdManager built in onCreate and clears its callback on
 * destroy.
 */
package app.util

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ad.AdManager

abstract class BaseActivity : AppCompatActivity() {
    lateinit var adManager: AdManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adManager = AdManager(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // isInitialized stops the code from reading adManager before it was assigned, which would
        // throw.
        if (this::adManager.isInitialized && adManager.callback != null) {
            adManager.callback = null
        }
    }

}
