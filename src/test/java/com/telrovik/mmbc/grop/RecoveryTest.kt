/*
 * Exercises the recovery scan screen against files written to Robolectric's external storage.
 * setUp places six files in the qq folder and two in the weChat folder, with sizes picked so the
 * scanners' extension and size rules decide what gets listed. open starts ScanNewActivity from the
 * home screen, and found polls until the search has stopped and both the count label and the
 * adapter show the expected number. The tests switch tabs, select, save, share, delete and
 * preview, and read the results from toasts, dialogs, the save directory, the database and the
 * stored byte totals for each type.
 */
package com.telrovik.mmbc.grop

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.config.DbRepository
import app.data.RepositoryManager
import app.media.AudioPreviewDialog
import app.media.ImagePreviewDialog
import app.media.PreviewDialog
import app.media.VideoPreviewDialog
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.TestSupport.settings
import com.telrovik.mmbc.grop.TestSupport.waitUntil
import com.telrovik.mmbc.grop.ui.scannew.ScanNewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class RecoveryTest : AppTest(storage = true) {
    private val root = Environment.getExternalStorageDirectory()
    private val qq = File(root, "tencent/QQfile_recv")
    private val weChat = File(root, "tencent/MicroMsg/Download")

    @Before
    fun setUp() {
        // tiny.jpg at 500 bytes is left out of the image count of 2, so small images are dropped,
        // while a.mp3 at 4,000 bytes and d.pdf at 2,000 are still listed on their tabs.
        file(qq, "p1.jpg", 12_000); file(qq, "p2.png", 15_000); file(qq, "tiny.jpg", 500)
        file(qq, "v.mp4", 30_000); file(qq, "a.mp3", 4_000); file(qq, "d.pdf", 2_000)
        file(weChat, "w.jpg", 20_000); file(weChat, "w.mp4", 50_000)
    }

    /**
     * Creates the parent folder on each call and fills the file with size zero bytes.
     */
    private fun file(dir: File, name: String, size: Int) = File(dir.apply { mkdirs() }, name).apply { writeBytes(ByteArray(size)) }

    /**
     * Type 1 opens the qq entry from home, and any other value opens the weChat entry.
     */
    private fun open(type: Int): ScanNewActivity =
        TestSupport.openFromHome(if (type == 1) R.id.ll_qq_recovery else R.id.ll_wechat_recovery)

    private fun ScanNewActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Waits for the search to end and the list to show count files. */
    private fun ScanNewActivity.found(count: Int) = waitUntil {
        // All three must agree because the label and the adapter update separately, so a check on
        // only one of them could pass on a value left over from the previous tab.
        !searching && text(R.id.tv_search_count) == "$count" && adapter.itemCount == count
    }

    private fun ScanNewActivity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun qqSearchCountsAndListsEachTabAndRefusesSwitchingWhileSearching() {
        val activity = open(1)
        activity.found(2)
        // 12,000 + 15,000 for p1.jpg and p2.png gives 27,000, and tiny.jpg adds nothing; the same
        // total is stored as qqPhotoSize.
        assertEquals(AppUtils.formatSize(27_000), activity.text(R.id.tv_search_size))
        assertEquals(27_000L, settings.qqPhotoSize)

        // Tapping search again starts a new scan, so the tab switch right after it is refused with
        // a toast and scanType stays 2000.
        activity.click(R.id.ll_record_search)
        activity.click(R.id.tv_record_video)
        assertEquals("正在检索中，请稍后切换", ShadowToast.getTextOfLatestToast())
        assertEquals(2000, activity.scanType)
        activity.found(2)

        // The qq tabs map to 2001 for video, 2002 for audio and 2003 for files, and each tab finds
        // the one matching file from setUp.
        activity.click(R.id.tv_record_video)
        activity.found(1)
        activity.click(R.id.tv_record_audio)
        activity.found(1)
        activity.click(R.id.tv_record_file)
        activity.found(1)
        assertEquals(2003, activity.scanType)
        // getChildAt reads the first row that is laid out, which holds the only file on the file
        // tab.
        val row = activity.findViewById<RecyclerView>(R.id.recycler_scan_new).getChildAt(0)
        assertEquals("d.pdf", row.findViewById<TextView>(R.id.tv_text_name).text.toString())
    }

    @Test
    fun weChatSearchUsesTheWeChatFolders() {
        val activity = open(2)
        activity.found(1)
        // The weChat scan uses the 3000 range, and its image tab finds only w.jpg.
        assertEquals(3000, activity.scanType)
        assertEquals("微信聊天记录数据", activity.text(R.id.tv_record_data))
        activity.click(R.id.tv_record_video)
        activity.found(1)
        // Only w.mp4 in the weChat folder counts, so the 30,000 bytes of the qq v.mp4 are not
        // added.
        assertEquals(50_000L, settings.weiVideoSize)
    }

    @Test
    fun selectedFilesAreSavedSharedAndDeleted() {
        val activity = open(1)
        activity.found(2)
        activity.click(R.id.tv_record_select)
        // In select mode with nothing picked, save refuses with a toast.
        activity.click(R.id.iv_scan_save)
        assertEquals("未选中", ShadowToast.getTextOfLatestToast())

        activity.click(R.id.tv_record_select_all)
        assertEquals("已选中2项", activity.text(R.id.tv_select_count))
        activity.click(R.id.iv_scan_save)
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        // Only the prefix with two saved and none failed is checked, because the rest of the
        // message is not fixed.
        assertTrue(message, message.startsWith("保存成功：2,保存失败：0"))
        // Copies keep their file names and go into the save directory for type 2000.
        assertTrue(File(AppUtils.getSaveDir(2000), "p2.png").isFile)
        val dbRepo = RepositoryManager.getInstance().getRepository(DbRepository::class.java)
        // The saved images are counted under the second type number, 1, not under 2000.
        assertEquals(2, TestSupport.onDbThread { dbRepo.dataSaveDao().countByType(1) })

        // Select mode is entered and everything is selected again before each action.
        activity.click(R.id.tv_record_select)
        activity.click(R.id.tv_record_select_all)
        activity.click(R.id.iv_scan_share)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uris = share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Both files are shared as content URIs rather than file paths, inside a chooser with the
        // image MIME type.
        assertEquals(listOf("content", "content"), uris.map { it.scheme })
        assertEquals("image/*", share.type)

        // Sharing shows a ProgressDialog, and waiting until none is showing keeps the next taps
        // from running while it is still up.
        waitUntil { ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing } }
        activity.click(R.id.tv_record_select)
        activity.click(R.id.tv_record_select_all)
        val rows = activity.findViewById<RecyclerView>(R.id.recycler_scan_new)
        // Tapping row 0 in select mode deselects it, which leaves one item selected, so only the
        // other image is deleted and kept stays on disk.
        val kept = activity.adapter.currentList!![0]!!
        rows.getChildAt(0).performClick()
        assertEquals("已选中1项", activity.text(R.id.tv_select_count))
        activity.click(R.id.iv_scan_delete)
        waitUntil { ShadowToast.getTextOfLatestToast() == "删除成功" }
        assertTrue(File(kept.filePath).exists())
        assertEquals(1, qq.listFiles()!!.count { it.name.startsWith("p") })
        assertEquals(1, TestSupport.onDbThread { dbRepo.fileDao.countByType(2000) })
        // After the deletion the stored qq image total equals the size of the kept file alone.
        assertEquals(kept.fileSize, settings.qqPhotoSize)
        activity.found(1)

        // deleting the last file of the tab empties the list
        activity.click(R.id.tv_record_select)
        activity.click(R.id.tv_record_select_all)
        activity.click(R.id.iv_scan_delete)
        activity.found(0)
        // With the tab empty, the size label shows the formatted zero size.
        assertEquals(AppUtils.formatSize(0), activity.text(R.id.tv_search_size))
    }

    @Test
    fun previewsOpenForEachKindAndAnUnplayableFileShowsTheNotice() {
        val activity = open(1)
        activity.found(2)
        // Outside select mode, tapping a row opens a preview instead of toggling it.
        activity.findViewById<RecyclerView>(R.id.recycler_scan_new).getChildAt(0).performClick()
        val image = ShadowDialog.getLatestDialog()
        assertTrue(image is ImagePreviewDialog)
        assertTrue(image.findViewById<FrameLayout>(R.id.fl_preview_content).getChildAt(0) is ImageView)

        val clip = File(qq, "v.mp4").path
        // Previews are created directly with a type code and a path, without a row tap.
        PreviewDialog.createPreview(activity, 2001, clip)
        val video = ShadowDialog.getLatestDialog() as VideoPreviewDialog
        val surface = video.findViewById<FrameLayout>(R.id.fl_preview_content).getChildAt(0) as SurfaceView
        // a surface made again gets a new player, and the one before is released
        val players = mutableListOf<ShadowMediaPlayer>()
        // Each ShadowMediaPlayer created from now on is collected, so the players from the two
        // surfaces can be compared.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // Registering media info lets setDataSource succeed for the clip, with a 1,000 ms duration
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), ShadowMediaPlayer.MediaInfo(1000, 0))
        video.surfaceCreated(surface.holder)
        video.surfaceDestroyed(surface.holder)
        video.surfaceCreated(surface.holder)
        // The first player has reached END, so it was released, and the player for the second
        // surface is still preparing.
        assertEquals(listOf(ShadowMediaPlayer.State.END, ShadowMediaPlayer.State.PREPARING), players.map { it.state })
        // a video file that can't be opened shows the notice
        val gone = File(qq, "gone.mp4").path
        // addException makes setDataSource throw this IOException for that path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), IOException(gone))
        PreviewDialog.createPreview(activity, 2001, gone)
        val missing = ShadowDialog.getLatestDialog() as VideoPreviewDialog
        missing.surfaceCreated(surface.holder)
        // The notice is added as the second child of the content frame, after the surface view.
        val videoNotice = missing.findViewById<FrameLayout>(R.id.fl_preview_content).getChildAt(1) as TextView
        assertEquals(activity.getString(R.string.video_not_play), videoNotice.text.toString())

        val audio = File(qq, "a.mp3").path
        var player: ShadowMediaPlayer? = null
        // The audio preview builds its player without a surface, so the listener catches it when
        // the dialog is created.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), ShadowMediaPlayer.MediaInfo(1000, 0))
        PreviewDialog.createPreview(activity, 2002, audio)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AudioPreviewDialog)
        // A simulated playback error makes the dialog add a notice in red.
        player!!.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        val notice = dialog.findViewById<FrameLayout>(R.id.fl_preview_content).getChildAt(1) as TextView
        assertEquals(activity.getString(R.string.audio_not_play), notice.text.toString())
        assertEquals(Color.RED, notice.currentTextColor)

        // a recycled row bound to a page not loaded yet no longer taps through to its old file
        (1..200).forEach { file(qq, "n$it.mp3", 10) }
        activity.click(R.id.tv_record_audio)
        activity.found(201)
        val row = activity.adapter.createViewHolder(activity.findViewById(R.id.recycler_scan_new), 0)
        activity.adapter.bindViewHolder(row, 0)
        // Rebinding the same holder from position 0 to 200 must clear the listener set by the
        // first bind, because that row has no loaded item yet.
        activity.adapter.bindViewHolder(row, 200)
        assertFalse(row.itemView.hasOnClickListeners())
    }
}
