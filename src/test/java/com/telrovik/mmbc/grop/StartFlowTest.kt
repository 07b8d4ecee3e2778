/*
 * Drives the app's start-up screens under Robolectric and checks where each path leads. A first
 * run shows an agreement dialog that needs its tick before agreeing, then asks for permissions,
 * and reaches the main screen even when every permission is refused. Declining ends start-up, and
 * a run with both first-run flags cleared skips the dialog. A lifecycle observer registered with
 * AppLifecycleUtils hears one activity's whole life. The `settings` repository carries the
 * first-run flags between screens, and AppTest starts and resets the app around each test.
 */
package com.telrovik.mmbc.grop

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import app.ad.AppLifecycleObserver
import app.ad.AppLifecycleUtils
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.TestSupport.settings
import com.telrovik.mmbc.grop.ui.SplashActivity
import com.telrovik.mmbc.grop.ui.SplashInitActivity
import com.telrovik.mmbc.grop.ui.SplashPermissionActivity
import com.telrovik.mmbc.grop.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartFlowTest : AppTest() {
    /**
     * Takes the latest intent the given activity started from Robolectric's started-activity
     * queue, loads the class its component names, and runs that activity through create, start and
     * resume. If no activity was started, the intent is null and this throws, so callers must know
     * a start happened.
     */
    private fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun firstRunNeedsTheTickThenAsksPermissionsAndGoesOn() {
        val splash = Robolectric.buildActivity(SplashInitActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.text_agree).performClick()
        // Agreeing without the tick only shows this toast asking for it, and the dialog stays
        // open.
        assertEquals("请勾选按钮，确认已阅读并同意以上协议", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        // Tapping this row sets the tick, so the next agree goes through.
        dialog.findViewById<View>(R.id.ll_select).performClick()
        dialog.findViewById<View>(R.id.text_agree).performClick()
        assertFalse(dialog.isShowing)
        // Agreeing clears the first-run flag, which laterRunsGoStraightToTheMainScreen relies on
        // being cleared.
        assertFalse(settings.isFirst)

        // The permission screen is the second activity started after the splash.
        val permissions = next(next(splash)) as SplashPermissionActivity
        val phone = shadowOf(permissions).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), phone.requestedPermissions.toList())
        // The phone permission is refused with request code 5, and the screen then moves on to ask
        // for storage.
        permissions.onRequestPermissionsResult(5, phone.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val storage = shadowOf(permissions).lastRequestedPermission
        assertEquals(6, storage.requestCode)
        // Both storage permissions come back as -1, which is PERMISSION_DENIED, so the check below
        // shows that refusals still lead two screens on to the main screen.
        permissions.onRequestPermissionsResult(6, storage.requestedPermissions, intArrayOf(-1, -1))
        assertTrue(next(next(permissions)) is MainActivity)
    }

    @Test
    fun decliningEndsStartup() {
        val splash = Robolectric.buildActivity(SplashInitActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.text_determine).performClick()
        assertTrue(splash.isFinishing)
        // Declining starts no further screen, and the first-run flag stays set, so the dialog
        // shows again next time.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(settings.isFirst)
    }

    @Test
    fun laterRunsGoStraightToTheMainScreen() {
        // With both flags cleared, no agreement dialog or permission screen appears.
        settings.isFirst = false
        settings.isFirstPermission = false
        val splash = Robolectric.buildActivity(SplashInitActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        val second = next(splash)
        assertTrue(second is SplashActivity)
        assertTrue(next(second) is MainActivity)
    }

    @Test
    fun registeredObserversHearTheAppLifecycle() {
        val heard = mutableListOf<String>()
        val observer = object : AppLifecycleObserver {
            override fun onAppCreate() { heard += "start" }
            override fun onAppResume() { heard += "resume" }
            override fun onAppPause() { heard += "pause" }
            override fun onAppDestroy() { heard += "stop" }
        }
        AppLifecycleUtils.registerObserver(observer)
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        controller.pause().stop()
        // Runs a second of queued main-looper work so the pause and stop notices arrive before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("start", "resume", "pause", "stop"), heard)

        AppLifecycleUtils.unregisterObserver(observer)
        // Once unregistered, the observer hears nothing from a fresh activity, so the count stays
        // at four.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(4, heard.size)
    }
}
