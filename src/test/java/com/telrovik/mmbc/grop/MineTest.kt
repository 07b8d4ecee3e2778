/*
 * Drives the profile fragment of the main screen under Robolectric. setUp builds MainActivity,
 * taps the tv_mine tab and picks out the single MineFragment that this attaches, and each test
 * then clicks views inside that fragment. The helpers share the main controller: started consumes
 * the next launch recorded for MainActivity, checks its class and builds that activity from the
 * same intent, while press taps a button on the latest AlertDialog and drains the main looper so
 * the work the click posts gets run. The tests cover the about and web pages, declining privacy,
 * and the VIP flow from the permission prompt through login and payment to the stored activeKey.
 */
package com.telrovik.mmbc.grop

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import app.dialog.PermissionDialog
import app.dialog.PrivacyDialog2
import app.vip.PaySelectDialog
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.TestSupport.settings
import com.telrovik.mmbc.grop.TestSupport.waitUntil
import com.telrovik.mmbc.grop.ui.about.AboutActivity
import com.telrovik.mmbc.grop.ui.about.web.WebActivity
import com.telrovik.mmbc.grop.ui.main.MainActivity
import com.telrovik.mmbc.grop.ui.main.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineTest : AppTest() {
    /**
     * Kept as a controller rather than an activity so tests can call pause().resume() to rerun
     * what the screen does when it comes back to the front.
     */
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var mine: MineFragment

    @Before
    fun setUp() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.tv_mine).performClick()
        // Idling 100 ms lets the fragment transaction started by the tab tap commit; single() then
        // fails if no MineFragment, or more than one, was attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        mine = main.get().supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    /**
     * Searches only the fragment's view, and requireView throws if the fragment has no view.
     */
    private fun click(id: Int) = mine.requireView().findViewById<View>(id).performClick()

    /**
     * nextStartedActivity removes the launch it returns, so two calls read two different launches;
     * with nothing launched, the component lookup throws.
     */
    private fun <T : Activity> started(type: Class<T>): T {
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * The cast expects android.app.AlertDialog, and idle() runs what the click posts, such as
     * dismissing this dialog and showing the next one.
     */
    private fun press(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aboutShowsTheVersionAndTheArrowCloses() {
        click(R.id.item_about)
        val about = started(AboutActivity::class.java)
        assertEquals("1.1.15", about.findViewById<TextView>(R.id.text_version).text.toString())
        about.findViewById<View>(R.id.image_about_back).performClick()
        // The back arrow finishes the page instead of starting another one.
        assertTrue(about.isFinishing)
    }

    @Test
    fun privacyPagesLoadTheirUrl() {
        click(R.id.item_privacy)
        val page = started(WebActivity::class.java)
        val web = page.findViewById<WebView>(R.id.web_view)
        assertEquals("http://www.site.example/html/privacy/privacy_1003.html", shadowOf(web).lastLoadedUrl)
        // The progress bar is still visible because no page-finished callback has run at this
        // point.
        assertEquals(View.VISIBLE, page.findViewById<ProgressBar>(R.id.progress_web).visibility)
        // a download that no installed app can open leaves the page as it was
        shadowOf(app).checkActivities(true)
        shadowOf(web).downloadListener.onDownloadStart("http://www.site.example/f.zip", "", "", "application/zip", 1)
        assertEquals(null, shadowOf(page).nextStartedActivity)
        // Turned off again so the next launch is recorded even though no real activity resolves
        // it.
        shadowOf(app).checkActivities(false)
        click(R.id.item_user_privacy)
        assertEquals("https://docs.qq.com/doc/EXAMPLE_DOCUMENT", shadowOf(started(WebActivity::class.java).findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun decliningPrivacyAsksToConfirmThenClosesOrAsksAgain() {
        click(R.id.item_close_privacy)
        // Tapping text_determine here is the decline step, and isFirst is still true afterwards,
        // so nothing is cleared before the confirmation.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.text_determine).performClick()
        assertTrue(settings.isFirst)
        // The negative button of the confirmation leads back to a fresh PrivacyDialog2, which must
        // be showing.
        press(DialogInterface.BUTTON_NEGATIVE)
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again is PrivacyDialog2 && again.isShowing)

        again.findViewById<View>(R.id.text_determine).performClick()
        // Declining again and confirming with the positive button finishes MainActivity.
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(main.get().isFinishing)
    }

    @Test
    fun openVipAsksPermissionThenLogsInAndAnUnpaidOrderFails() {
        click(R.id.tv_mine_open_vip)
        // The first tap shows an explanation dialog before any system request, titled with the
        // read-phone permission string.
        val explain = ShadowDialog.getLatestDialog() as PermissionDialog
        assertEquals(main.get().getString(R.string.permission_read_phone), explain.title)
        explain.findViewById<View>(R.id.text_allow).performClick()
        // Robolectric records the system permission request as a started activity, and its extra
        // lists the requested names, which must be exactly one.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main.get()).nextStartedActivity
            .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.single())
        // Robolectric does not deliver the result, so the permission is granted on the shadow
        // application and the fragment's callback is called by hand with request code 0.
        shadowOf(main.get().application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        mine.onRequestPermissionsResult(0, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(PackageManager.PERMISSION_GRANTED))

        TestSupport.logInWithAccount("alice", "secret")
        // Login finishes in the background, so this polls until the payment choice dialog replaces
        // the earlier dialogs.
        waitUntil { ShadowDialog.getLatestDialog() is PaySelectDialog }

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_pay_wechat).performClick()
        // Choosing a pay method creates the order asynchronously, so this waits for the pay page
        // launch before reading it.
        waitUntil { shadowOf(main.get()).peekNextStartedActivity() != null }
        val payPage = started(WebActivity::class.java).findViewById<WebView>(R.id.web_view)
        // Only the path and query key are checked because the order id differs on each run.
        assertTrue(shadowOf(payPage).lastLoadedUrl.contains("/zyfpay/page?orderId="))

        // back from the pay page, the stand-in answers the order unpaid
        main.pause().resume()
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        // A failed payment stores no key.
        assertEquals("", settings.activeKey)

        // Once a key is set, the open-VIP tap shows a toast instead of restarting the flow, and
        // resuming updates the button label.
        settings.activeKey = "KEY"
        click(R.id.tv_mine_open_vip)
        assertEquals("您已经开通VIP", ShadowToast.getTextOfLatestToast())
        main.pause().resume()
        assertEquals("成功开通VIP", mine.requireView().findViewById<TextView>(R.id.tv_mine_open_vip).text.toString())
    }
}
