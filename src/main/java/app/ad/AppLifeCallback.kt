/*
 * Tracks which activities are alive and whether the app has gone to the background. Each created
 * activity is pushed to the front of the shared companion list and removed when destroyed, so the
 * head is the newest created activity still alive. A started-count rises on every start and falls
 * on every stop. Reaching zero sets inBackground, and the next start of a live, non-splash
 * activity clears it.
 */
package app.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.log.LogUtils
import com.telrovik.mmbc.grop.ui.SplashActivity
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

class AppLifeCallback : Application.ActivityLifecycleCallbacks {
    /**
     * Set only in onActivityStopped when the count reaches zero, and cleared only in
     * onActivityStarted.
     */
    var inBackground = false
    /**
     * Counts activities that are started and not yet stopped. For example, A starts (1), B starts
     * (2), A stops (1), then B stops (0), which marks the app as backgrounded.
     */
    var startedCount = AtomicInteger(0)
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LogUtils.logWarning(TAG, "onActivityCreated -- $activity")
        activities.addFirst(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        LogUtils.logWarning(TAG, "onActivityStarted -- $activity")
        startedCount.getAndIncrement()
        if (startedCount.get() > 0) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                LogUtils.logWarning(TAG, "onActivityStarted --出插屏")
                // A returning SplashActivity leaves the flag true, so it stays set until another
                // activity starts.
                if (inBackground && activity !is SplashActivity) {
                    inBackground = false
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        LogUtils.logWarning(TAG, "onActivityResumed -- $activity")
    }

    override fun onActivityPaused(activity: Activity) {
        LogUtils.logWarning(TAG, "onActivityPaused -- $activity")
    }

    override fun onActivityStopped(activity: Activity) {
        LogUtils.logWarning(TAG, "onActivityStopped -- $activity")
        startedCount.getAndDecrement()
        if (startedCount.get() == 0) {
            inBackground = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        LogUtils.logWarning(TAG, "onActivityDestroyed -- $activity")
        activities.remove(activity)
    }

    companion object {
        private const val TAG = "AppLifeCallback"
        /**
         * The companion makes this list shared by every callback instance, and it keeps each
         * activity referenced until onActivityDestroyed removes it.
         */
        val activities = LinkedList<Activity>()
    }
}
