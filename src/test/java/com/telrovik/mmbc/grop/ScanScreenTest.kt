/*
 * Opens ScanActivity directly with an intent whose scan_type_key is 3001, after writing six
 * 1,000-byte mp4 files under MicroMsg/Video. It checks the title, waits for all six rows, then
 * tests the save button's rules: nothing selected, more than five selected, exactly five, and a
 * mix of files already saved and one new file.
 */
package com.telrovik.mmbc.grop

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.TestSupport.waitUntil
import com.telrovik.mmbc.grop.ui.scan.ScanActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScanScreenTest : AppTest(storage = true) {
    @Test
    fun listsTheTypeAndSavesOneToFiveSelected() {
        val videos = File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/Video").apply { mkdirs() }
        (1..6).forEach { File(videos, "clip$it.mp4").writeBytes(ByteArray(1000)) }
        val intent = Intent(app, ScanActivity::class.java).putExtra("scan_type_key", 3001)
        val activity = Robolectric.buildActivity(ScanActivity::class.java, intent).setup().get()
        assertEquals(activity.getString(R.string.wechat_video_recovery), activity.findViewById<TextView>(R.id.text_scan_title).text)
        // The list fills asynchronously, so this waits for all six clips.
        waitUntil { activity.adapter.itemCount == 6 }

        activity.findViewById<View>(R.id.text_save_local).performClick()
        assertEquals("请先选择需要保存的数据", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.text_select_all).performClick()
        // Six selected is over the limit of five, so saving is refused with a toast.
        activity.findViewById<View>(R.id.text_save_local).performClick()
        assertEquals("同时保存数据不能大于5个", ShadowToast.getTextOfLatestToast())

        // Idling lets the RecyclerView lay out its rows before their checkboxes are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val rows = activity.findViewById<RecyclerView>(R.id.recycler_scan)
        rows.getChildAt(0).findViewById<CheckBox>(R.id.check_select).performClick()
        // Unchecking row 0 leaves five entries in adapter.items, which is within the limit.
        assertEquals(5, activity.adapter.items.size)
        activity.findViewById<View>(R.id.text_save_local).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        assertEquals(5, AppUtils.getSaveDir(3001).listFiles()!!.size)

        // the last file is new but the others are saved already: the save is not reported as done
        rows.getChildAt(1).findViewById<CheckBox>(R.id.check_select).performClick()
        rows.getChildAt(0).findViewById<CheckBox>(R.id.check_select).performClick()
        activity.findViewById<View>(R.id.text_save_local).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存失败" }
        // The save directory grows from 5 to 6, so the new file is copied even though the toast
        // reports failure.
        assertEquals(6, AppUtils.getSaveDir(3001).listFiles()!!.size)
    }
}
