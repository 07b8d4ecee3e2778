/*
 * Backs the scan screen in three ways: it exposes a paged list of stored Recovery rows for the
 * current scanType, runs the background ScanWorker, and copies selected files into a save
 * directory. scanType must be set before recoveryList is first read and before scanStart, since
 * both use its value at that moment. Save outcomes go to saveResultLiveData as a code and a
 * message: 0 while copying, 1 on success, and -1 on rejection or failure. The running worker is
 * held on CompletionTracker, not here, so each start or stop replaces or ends whatever worker is
 * stored there.
 */
package com.telrovik.mmbc.grop.ui.scan

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.data.RepositoryManager
import app.log.LogUtils
import app.scan.CompletionTracker
import app.scan.ScanWorker
import app.util.AppUtils
import com.telrovik.mmbc.grop.base.BaseViewModel
import com.telrovik.mmbc.grop.repo.db.file.Recovery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class ScanViewModel(repository: RepositoryManager) : BaseViewModel(repository) {
    var scanType = 1000

    /**
     * This is built once, on first use, with the value scanType has at that moment. It loads 50
     * rows per page.
     */
    val recoveryList by lazy {
        LivePagedListBuilder(
        dbRepo.fileDao
            .pageByType(
                scanType
            ), PagedList.Config.Builder()
            .setPageSize(50)
            .build()
    ).build()
    }

    private val saveResult = MutableLiveData<Pair<Int, String>>()
    val saveResultLiveData: LiveData<Pair<Int, String>>
        get() = saveResult


    /**
     * The extension is everything after the first dot, so a.tar.gz gives tar.gz, and a name with
     * no dot gives the whole name. If that part is empty or longer than four characters, the type
     * is taken from the connection's content type after the slash; for example, if it reports
     * image/jpeg, photo becomes photo.jpeg.
     */
    private fun getSaveFileName(file: File): String {
        var fileName = file.name
        var fileType = fileName.substring(fileName.indexOf(".") + 1)
        if (TextUtils.isEmpty(fileType) || fileType.length > 4) {
            val path = file.toURI().toURL()
            val connection = path.openConnection()
            fileType = connection.contentType
            // Reading the content type opened the file; close that stream.
            connection.inputStream.close()
            fileType = fileType.substring(fileType.indexOf("/") + 1)
            fileName = "$fileName.$fileType"
        }
        return fileName
    }


    /**
     * Returns false instead of throwing. Because copyTo runs with overwrite off, it fails when a
     * file of that name already exists in the save directory, so saving the same file again counts
     * as a failure.
     */
    private fun save(data: Recovery): Boolean {
        try {
            val file = File(data.filePath)
            val path = AppUtils.getSaveDir(scanType)
            val copyFile = File(path, getSaveFileName(file))
            file.copyTo(copyFile, false)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    fun saveLocal(list : List<Recovery>) {

        if (list.isEmpty()) {
            saveResult.value = -1 to "请先选择需要保存的数据"
            return
        }

        // Selections of one to five items pass; six or more are rejected before anything is
        // copied.
        if (list.size > 5) {
            saveResult.value = -1 to "同时保存数据不能大于5个"
            return
        }

        viewModelScope.launch {
            // Posted on the main thread before copying starts, so observers can show progress;
            // only the copy loop moves to the IO dispatcher.
            saveResult.value = 0 to ""
            // Every file is tried; one failure makes the whole save fail.
            var saved = true
            withContext(Dispatchers.IO) {
                list.forEach {
                    // save(it) comes first, so the && never short-circuits past a file after an
                    // earlier one has failed.
                    saved = save(it) && saved
                }
            }
            if (saved) {
                saveResult.value = 1 to "保存成功"
            } else {
                saveResult.value = -1 to "保存失败"
            }
        }

    }

    /**
     * A running worker is flagged, interrupted and dropped first, so CompletionTracker.worker
     * holds at most the newest worker.
     */
    fun scanStart() {
        // stop if not done.
        LogUtils.logWarning(LogUtils.SCAN_TEST, "ScanManager start -- type:$scanType")
        LogUtils.logWarning(LogUtils.SCAN_TEST, "ScanManager stop")
        CompletionTracker.worker?.apply {
            stopped = true
            interrupt()
        }
        CompletionTracker.worker = null

        // The worker takes the done listener here, when it is created, so a listener set on
        // CompletionTracker afterwards is not seen by this worker; it is recorded as the current
        // worker only after start.
        ScanWorker(scanType)
            .apply {
                listener = CompletionTracker.doneListener
                start()
                CompletionTracker.worker = this
            }
    }

    /**
     * This is the same teardown as the first half of scanStart; with no worker stored, it only
     * logs.
     */
    fun scanStop() {
        LogUtils.logWarning(LogUtils.SCAN_TEST, "ScanManager stop")
        CompletionTracker.worker?.apply {
            stopped = true
            interrupt()
        }
        CompletionTracker.worker = null
    }

}
