/*
 * Covers the saved-data screen for images. It writes three files into the type-2000 save directory
 * and stores a DataSave row for each, plus one 2001 row with second type 2. It then opens
 * SaveDataActivity from home and walks through select, share and delete. countByType matches the
 * second number of a row, so the last checks show that deleting the photos removed all rows with 1
 * and left the row with 2.
 */
package com.telrovik.mmbc.grop

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.config.DbRepository
import app.data.RepositoryManager
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.TestSupport.waitUntil
import com.telrovik.mmbc.grop.repo.db.save.DataSave
import com.telrovik.mmbc.grop.ui.savedata.SaveDataActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SavedDataTest : AppTest(storage = true) {
    @Test
    fun savedPhotosAreListedSharedAndDeleted() {
        val dao = RepositoryManager.getInstance().getRepository(DbRepository::class.java).dataSaveDao()
        val files = (1..3).map { File(AppUtils.getSaveDir(2000), "s$it.jpg").apply { writeBytes(ByteArray(100)) } }
        // The inserts run inside onDbThread, like every database call in these tests.
        TestSupport.onDbThread {
            files.forEach { dao.insert(DataSave(2000, 1, it.path, 100)) }
            dao.insert(DataSave(2001, 2, "/other.mp4", 100))
        }
        val activity: SaveDataActivity = TestSupport.openFromHome(R.id.text_photo_date)
        val title = activity.findViewById<TextView>(R.id.tv_data_title)
        // The title carries the count in parentheses, and it updates separately from the adapter,
        // so both are awaited.
        waitUntil { SaveDataActivity.getAdapter(activity).itemCount == 3 && title.text == "图片数据(3)" }

        activity.findViewById<View>(R.id.tv_data_select).performClick()
        activity.findViewById<View>(R.id.iv_save_delete).performClick()
        assertEquals("未选中", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.tv_data_select_all).performClick()
        assertEquals("已选中3项", activity.findViewById<TextView>(R.id.tv_select_count).text.toString())
        // leaving select mode drops the selection
        activity.findViewById<View>(R.id.tv_data_select).performClick()
        activity.findViewById<View>(R.id.tv_data_select).performClick()
        assertEquals(0, SaveDataActivity.getAdapter(activity).getSelectedItems().size)
        activity.findViewById<View>(R.id.tv_data_select_all).performClick()
        activity.findViewById<View>(R.id.iv_save_share).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // All three files go into the share intent's stream list, and sharing ends select mode.
        assertEquals(3, share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
        assertFalse(SaveDataActivity.getAdapter(activity).selectMode)

        activity.findViewById<View>(R.id.tv_data_select).performClick()
        activity.findViewById<View>(R.id.tv_data_select_all).performClick()
        activity.findViewById<View>(R.id.iv_save_delete).performClick()
        // Once the list is empty, the title loses its count suffix.
        waitUntil { ShadowToast.getTextOfLatestToast() == "删除成功" && title.text == "图片数据" }
        assertTrue(files.none { it.exists() })
        assertEquals(0, TestSupport.onDbThread { dao.countByType(1) })
        assertEquals(1, TestSupport.onDbThread { dao.countByType(2) })
    }
}
