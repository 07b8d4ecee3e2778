package com.telrovik.mmbc.grop.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.data.RepositoryManager
import app.stats.UserSettings
import com.telrovik.mmbc.grop.ui.main.MainActivity

/**
 * The first run goes through the permission screen once; every later start goes straight on to
 * the main screen.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = RepositoryManager.getInstance().getRepository(UserSettings::class.java)
        if (settings.isFirstPermission) {
            settings.isFirstPermission = false
            startActivity(Intent(this, SplashPermissionActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }
}
