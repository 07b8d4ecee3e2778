/*
 * Robolectric tests of the main screen and its startup work. Tab clicks switch pager pages and
 * restyle the labels, and the first start stores remote config and clears a refused key along with
 * recovered records and scan flags. Cache cleaning empties both cache folders, every request sends
 * the channel header, and release logging keeps only warnings and above.
 */
package com.telrovik.mmbc.grop

import android.graphics.Typeface
import android.os.Environment
import android.text.format.Formatter
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.config.DbRepository
import app.data.RepositoryManager
import app.log.AndroidLogTree
import app.net.NetClient
import app.scan.newui.ScanState
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.TestSupport.settings
import com.telrovik.mmbc.grop.repo.db.file.Recovery
import com.telrovik.mmbc.grop.ui.main.MainActivity
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTest() {
    /**
     * setup() drives MainActivity through create, start and resume, so its startup work has begun
     * when this returns.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun tabsSwitchPagesAndStyleTheChosenLabel() {
        val activity = main()
        val pager = activity.findViewById<ViewPager2>(R.id.pager_main)
        val home = activity.findViewById<TextView>(R.id.tv_main)
        val mine = activity.findViewById<TextView>(R.id.tv_mine)
        val selected = ContextCompat.getColor(activity, R.color.main_select)
        val plain = ContextCompat.getColor(activity, R.color.main_no_select)

        // The chosen tab gets the select color and bold type, while the other returns to the plain
        // color and default type.
        mine.performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(selected, mine.currentTextColor)
        assertEquals(Typeface.DEFAULT_BOLD, mine.typeface)
        assertEquals(plain, home.currentTextColor)
        assertEquals(Typeface.DEFAULT, home.typeface)

        home.performClick()
        assertEquals(0, pager.currentItem)
        assertEquals(selected, home.currentTextColor)
        assertEquals(plain, mine.currentTextColor)
    }

    @Test
    fun remoteConfigIsStoredAndARefusedKeyIsClearedOnceADay() {
        val dbRepo = RepositoryManager.getInstance().getRepository(DbRepository::class.java)
        // Seeds a recovered row and a scan flag for type 2000, plus a key with pay type 5, so the
        // checks below can see each one reset by startup.
        TestSupport.onDbThread { dbRepo.fileDao.insert(Recovery(2000, "/x.jpg", 1)) }
        ScanState.scannedTypes[2000] = true
        settings.activeKey = "K1"
        settings.paySupportType = 5

        main()
        // The test waits for both values because they land after main() returns.
        TestSupport.waitUntil { settings.vipPrice == 1990 && settings.activeKey.isEmpty() }
        assertFalse(settings.closeAd) // "test" has openAd 1 in the stand-in's config
        assertEquals(0, settings.paySupportType)
        assertEquals(AppUtils.currentDate(), settings.vipLastTime)
        // After startup, the seeded row and every scan flag are gone as well.
        assertEquals(0, TestSupport.onDbThread { dbRepo.fileDao.countByType(2000) })
        assertTrue(ScanState.scannedTypes.isEmpty())
        assertEquals("test", StubBackend.lastChannel)

        // checked already today: a key stored now stays until tomorrow
        settings.activeKey = "K2"
        main()
        // give a check, had one gone out, time to come back and run on the main looper
        Thread.sleep(300)
        TestSupport.waitUntil { true }
        assertEquals("K2", settings.activeKey)
    }

    @Test
    fun clearCacheEmptiesBothCacheDirsAndToastsTheSize() {
        val app = RuntimeEnvironment.getApplication()
        // 3000 bytes sit at the top of cacheDir and 4000 in a subfolder of externalCacheDir, so
        // the toast must show the formatted sum of 7000.
        File(app.cacheDir, "a.tmp").writeBytes(ByteArray(3000))
        File(app.externalCacheDir, "sub").mkdirs()
        File(app.externalCacheDir, "sub/b.tmp").writeBytes(ByteArray(4000))

        main().findViewById<View>(R.id.text_clear_cache).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("成功清除缓存：" + Formatter.formatFileSize(app, 7000), ShadowToast.getTextOfLatestToast())
        // Both folders still exist but are empty, the subfolder included.
        assertEquals(0, app.cacheDir.listFiles()!!.size)
        assertEquals(0, app.externalCacheDir!!.listFiles()!!.size)
    }

    @Test
    fun everyRequestCarriesTheChannelHeader() {
        // Resetting first makes the assertion depend on this one request alone.
        StubBackend.lastChannel = null
        val url = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "config/ad?id=1003"
        // The call goes straight through NetClient.client without the Retrofit service, so the
        // header must come from the client itself.
        NetClient.client.newCall(Request.Builder().url(url).build()).execute().close()
        assertEquals("test", StubBackend.lastChannel)
    }

    @Test
    fun releaseLoggingKeepsWarningsAndAboveAtErrorLevel() {
        val tree = Timber.forest().single()
        assertTrue(tree is AndroidLogTree)
        ShadowLog.clear()
        Timber.tag("T").i("info")
        Timber.tag("T").w("warn")
        // The info line is dropped and the warning is written, at ERROR level rather than WARN.
        assertEquals(listOf("warn"), ShadowLog.getLogsForTag("T").map { it.msg })
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("T").single().type)

        // the DCIM marker file switches on debug logging at the next start
        Timber.uprootAll()
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).apply { mkdirs() }
        File(dcim, "xx0044.23").createNewFile()
        RuntimeEnvironment.getApplication().onCreate()
        assertTrue(Timber.forest().single() is Timber.DebugTree)
    }
}
