/*
 * About screen with an immersive status bar, a fixed version label and a back button that finishes
 * the activity. ImmersionBar uses the placeholder view as the status bar area and switches the
 * status and navigation icons to dark.
 */
package com.telrovik.mmbc.grop.ui.about

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.telrovik.mmbc.droicatpad.R
import com.gyf.immersionbar.ImmersionBar

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // The settings made inside apply only take effect once init runs as the last call.
        ImmersionBar.with(this).apply {
            statusBarView(findViewById<View>(R.id.view_status_about))
            statusBarDarkFont(true, 0.2f)
            navigationBarDarkIcon(true, 0.2f)
            init()
        }
        val versionTv = findViewById<AppCompatTextView>(R.id.text_version)
        // The version is a literal and is not read from package info, so it must be updated by
        // hand.
        versionTv.text = "1.1.15"

        findViewById<AppCompatImageView>(R.id.image_about_back).setOnClickListener {
            finish()
        }
    }
}
