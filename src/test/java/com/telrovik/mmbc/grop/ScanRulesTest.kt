/*
 * Calls the scanners, ScanWorker and ScanNewViewModel directly instead of going through screens.
 * Each scanner runs on one file with a type number and, when the file qualifies, stores a Recovery
 * row under that type. rows reads those rows back through the paging source, and paths turns them
 * into sorted file names so the insertion order does not matter. Later tests check which root
 * folders each type searches, that a type's scan clears only its own rows, and how saving and
 * deleting keep files, rows and stored sizes in step.
 */
package com.telrovik.mmbc.grop

import android.os.Environment
import androidx.room.paging.LimitOffsetDataSource
import app.config.DbRepository
import app.data.RepositoryManager
import app.scan.ApkScanner
import app.scan.AudioScanner
import app.scan.DocumentScanner
import app.scan.ImageScanner
import app.scan.ScanWorker
import app.scan.SizeTracker
import app.scan.VideoScanner
import app.util.AppUtils
import app.util.ViewModelFactory
import com.telrovik.mmbc.grop.TestSupport.onDbThread
import com.telrovik.mmbc.grop.TestSupport.settings
import com.telrovik.mmbc.grop.TestSupport.waitUntil
import com.telrovik.mmbc.grop.repo.db.file.Recovery
import com.telrovik.mmbc.grop.ui.scannew.ScanNewViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScanRulesTest : AppTest() {
    private val root = Environment.getExternalStorageDirectory()
    private val dir = File(root, "files").apply { mkdirs() }
    /**
     * The getter looks the repository up again on each access instead of once when the test object
     * is built.
     */
    private val db get() = RepositoryManager.getInstance().getRepository(DbRepository::class.java)

    private fun file(name: String, size: Int = 20_000, parent: File = dir) =
        File(parent.apply { mkdirs() }, name).apply { writeBytes(ByteArray(size)) }

    private fun rows(type: Int) = onDbThread {
        (db.fileDao.pageByType(type).create() as LimitOffsetDataSource<Recovery>).loadRange(0, 100)
    }

    private fun paths(type: Int) = rows(type).map { File(it.filePath).name }.sorted()

    @Test
    fun scannersMatchExtensionsAfterTheLastDotInAnyCaseSizesAndExclusions() {
        // small.png at 10,240 bytes is too small, b.thumb has the wrong extension, c.JPG matches
        // in upper case, and d.e.jpg matches on the text after its last dot.
        val images = listOf(file("a.jpg"), file("small.png", 10 * 1024), file("b.thumb"), file("c.JPG"), file("d.e.jpg"))
        onDbThread { images.forEach { ImageScanner(it, 2000).run() } }
        assertEquals(listOf("a.jpg", "c.JPG", "d.e.jpg"), paths(2000))

        // mkv and ogg are accepted, while avi and nomedia are not.
        onDbThread { listOf(file("v.mkv"), file("v.avi")).forEach { VideoScanner(it, 2001).run() } }
        onDbThread { listOf(file("s.ogg"), file("s.nomedia")).forEach { AudioScanner(it, 2002).run() } }
        assertEquals(listOf("v.mkv"), paths(2001))
        assertEquals(listOf("s.ogg"), paths(2002))

        // SizeTracker keeps static state, so it is reset before counting this batch.
        SizeTracker.fileCount = 0
        SizeTracker.foundBytes = 0
        val counts = mutableListOf<Long>()
        SizeTracker.sizeListener = object : SizeTracker.SizeListener {
            override fun onSize(size: Long) { counts += size }
        }
        onDbThread { listOf(file("r.docx", 300), file("r.doc.bak", 300), file("t.xls", 200), file("a.v2.PDF", 100)).forEach { DocumentScanner(it, 2003).run() } }
        assertEquals(listOf("a.v2.PDF", "r.docx", "t.xls"), paths(2003))
        // onSize receives the running file count, 1, 2 and 3, not bytes, while foundBytes adds up
        // the sizes 300 + 200 + 100; r.doc.bak is skipped because its last extension is bak.
        assertEquals(listOf(1L, 2L, 3L), counts)
        assertEquals(600L, SizeTracker.foundBytes)

        // APK matches are stored through apkFileDao instead of fileDao, and z.apk.bak is rejected
        // by its last extension.
        onDbThread { listOf(file("x.apk"), file("y.APK"), file("z.1.apk"), file("z.apk.bak")).forEach { ApkScanner(it, 10003).run() } }
        assertEquals(listOf("x.apk", "y.APK", "z.1.apk"), onDbThread { db.apkFileDao.getData().map { it.fileName }.sorted() })
    }

    @Test
    fun eachAppHasItsOwnRootsAndATypeClearsOnlyItsOwnRows() {
        val tencent = File(root, "tencent")
        file("q.jpg", parent = File(tencent, "QQfile_recv"))
        file("w.jpg", parent = File(tencent, "MicroMsg"))
        file("p.jpg", parent = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WeiXin"))
        file("o.jpg", parent = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Other"))
        // listRootFiles gives the top-level folders searched for a type.
        val names = { type: Int -> ScanWorker(type).listRootFiles(type).map { it.name }.sorted() }
        assertEquals(listOf("QQfile_recv"), names(2000))
        assertEquals(listOf("MicroMsg", "WeiXin"), names(3001))
        // Type 1000 searches every entry at the storage root, here the files folder and the
        // tencent folder.
        assertEquals(listOf("files", "tencent"), names(1000))

        // /old.jpg seeds a stale 3000 row and /keep.jpg a 2000 row, so the run below shows that a
        // scan replaces only its own type's rows.
        onDbThread { db.fileDao.insert(Recovery(3000, "/old.jpg", 1)); db.fileDao.insert(Recovery(2000, "/keep.jpg", 1)) }
        onDbThread { ScanWorker(3000).run() }
        assertEquals(listOf("p.jpg", "w.jpg"), paths(3000))
        assertEquals(listOf("keep.jpg"), paths(2000))
        // p.jpg and w.jpg are 20,000 bytes each, which gives 40,000; o.jpg in Pictures/Other lies
        // outside the searched roots.
        assertEquals(40_000L, settings.weiPhotoSize)
    }

    @Test
    fun savingNamesCopiesByContentAndReplacesTheEarlierCopy() {
        val model = ViewModelFactory().create(ScanNewViewModel::class.java)
        model.setScanType(2000)
        // saveLocal copies the record directly without scanning, so a 100-byte file is accepted
        // here.
        val picture = file("IMG0001.jpeg.tmp", 100)
        val record = Recovery(2000, picture.path, 100)
        model.saveLocal(listOf(record))
        waitUntil { model.saveResultLiveData.value?.first == 1 }
        // The same record is saved a second time, and the single file and single row checked below
        // show that the second copy replaced the first.
        model.saveLocal(listOf(record))
        waitUntil { model.saveResultLiveData.value?.first == 1 }
        // no short extension after the first dot: the saved name gets one from the content type
        val saved = AppUtils.getSaveDir(2000).listFiles()!!.map { it.name }
        assertEquals(1, saved.size)
        assertTrue(saved.single(), saved.single().startsWith("IMG0001.jpeg.tmp."))
        assertEquals(1, onDbThread { db.dataSaveDao().countByType(1) })
    }

    @Test
    fun deletingKeepsTheRowAndSizeOfAFileThatCannotBeRemoved() {
        val model = ViewModelFactory().create(ScanNewViewModel::class.java)
        model.setScanType(3002)
        // 700 is the 300-byte missing file plus the 400-byte present file.
        settings.weiAudioSize = 700
        val gone = Recovery(3002, File(dir, "missing.mp3").path, 300)
        val present = file("here.mp3", 400)
        onDbThread { db.fileDao.insert(gone); db.fileDao.insert(Recovery(3002, present.path, 400)) }
        val rows = rows(3002)
        model.deleteFile(rows.filter { it.filePath == gone.filePath })
        waitUntil { model.deleteResultLiveData.value?.first == -1 }
        assertEquals("删除失败", model.deleteResultLiveData.value!!.second)
        // The failed delete leaves the stored size unchanged.
        assertEquals(700L, settings.weiAudioSize)

        // the batch is not reported as deleted while one of its files is left
        model.deleteFile(rows)
        waitUntil { model.deleteResultLiveData.value?.first == -1 }
        assertFalse(present.exists())
        // Removing here.mp3 takes its 400 bytes off, 700 - 400 = 300, while the missing file keeps
        // both its row and its bytes.
        assertEquals(300L, settings.weiAudioSize)
        assertEquals(listOf("missing.mp3"), paths(3002))
    }
}
