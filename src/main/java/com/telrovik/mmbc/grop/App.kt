/*
 * Sets up process-wide state at startup: publishes this Application through the companion's
 * instance, observes the process lifecycle, picks a Timber tree, initialises every repository
 * RepositoryManager holds, then configures Umeng analytics according to the UserSettings
 * first-launch flag.
 */
package com.telrovik.mmbc.grop

import android.app.Application
import android.os.Environment
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner

import app.ad.AppLifeCallback
import app.channel.ChannelReader
import app.data.RepositoryManager
import app.stats.UserSettings
import app.log.AndroidLogTree
import app.log.LogUtils

import com.telrovik.mmbc.grop.init.ApplicationObserver
import com.umeng.commonsdk.UMConfigure

import java.io.File

import timber.log.Timber

class App : Application() {

    companion object {
        /**
         * Assigned at the start of onCreate; reading it, directly or via AppHolder.getApp, before
         * then throws UninitializedPropertyAccessException.
         */
        lateinit var instance: App
    }

    object AppHolder {
        fun getApp(): App {
            return instance
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver.Holder.instance)
        LogUtils.defaultTag = "数据恢复"
        // The Timber tree depends only on whether a fixed-name file exists in the public DCIM
        // directory.
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val debugMarker = File(dcim, "xx0044.23")
        Log.i("uyxhia", debugMarker.absolutePath)
        if (debugMarker.exists()) {
            Timber.plant(Timber.DebugTree())
        } else {
            Timber.plant(AndroidLogTree())
        }
        // Runs before the UserSettings lookup below, so isFirst is read only after every
        // repository's initialize() has run.
        for (repository in RepositoryManager.getInstance().repositories.values) {
            repository.initialize()
        }
        instance.registerActivityLifecycleCallbacks(AppLifeCallback())


        try {
            // On a first launch Umeng is only pre-initialised; otherwise it is also initialised
            // for phone devices with logging off. Exceptions are swallowed so startup continues.
            if (RepositoryManager.getInstance().getRepository(UserSettings::class.java).isFirst) {
                UMConfigure.preInit(
                    this,
                    "YOUR_UMENG_APP_KEY",
                    ChannelReader.getChannel(this@App)
                )
            } else {
                UMConfigure.preInit(
                    this,
                    "YOUR_UMENG_APP_KEY",
                    ChannelReader.getChannel(this@App)
                )
                UMConfigure.init(
                    this,
                    "YOUR_UMENG_APP_KEY",
                    ChannelReader.getChannel(this@App),
                    UMConfigure.DEVICE_TYPE_PHONE,
                    ""
                )
                UMConfigure.setLogEnabled(false)
            }
        } catch (e: Exception) {
        }

    }


}
