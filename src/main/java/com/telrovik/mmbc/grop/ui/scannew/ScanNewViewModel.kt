/*
 * Serves one scan type at a time. For that type it reports the file count and stored byte size,
 * deletes or copies the user's selected Recovery files, and starts or stops the shared ScanWorker.
 * Every public method reads scanType when it is called, so setScanType must come first. Deleting
 * keeps three things in step: files on disk, rows in fileDao and the per-type sizes in preRepo.
 * The single running worker lives in CompletionTracker.worker, where other code can also reach it.
 */
package com.telrovik.mmbc.grop.ui.scannew

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.RepositoryManager
import app.log.LogUtils
import app.scan.CompletionTracker
import app.scan.ScanWorker
import app.scan.newui.ScanState
import app.util.AppUtils
import com.telrovik.mmbc.grop.base.BaseViewModel
import com.telrovik.mmbc.grop.repo.db.file.Recovery
import com.telrovik.mmbc.grop.repo.db.save.DataSave
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanNewViewModel(repository: RepositoryManager) :
    BaseViewModel(repository) {

    /**
     * Defaults to 2000 until setScanType is called. It chooses the fileDao rows, the preRepo size
     * field and the save directory that each method uses.
     */
    private var scanType = 2000

    /**
     * First value is a status: -1 means the list was empty, 0 means saving has started and 1 means
     * it has finished. The second value is the message shown to the user.
     */
    private val saveResult = MutableLiveData<Pair<Int, String>>()
    val saveResultLiveData: LiveData<Pair<Int, String>> = saveResult

    /**
     * Uses the same status scheme as saveResult, except that -1 also marks a batch where at least
     * one file was not deleted.
     */
    private val deleteResult = MutableLiveData<Pair<Int, String>>()
    val deleteResultLiveData: LiveData<Pair<Int, String>> = deleteResult

    /**
     * Holds the row count for scanType and the byte total stored in preRepo for it.
     */
    private val countResult = MutableLiveData<Pair<Int, Long>>()
    val countResultLiveData: LiveData<Pair<Int, Long>> = countResult

    fun setScanType(scanType: Int) {
        this.scanType = scanType
    }

    /**
     * An already scanned type is served from the database and stored sizes; otherwise a fresh
     * scan starts and this posts nothing.
     */
    fun loadData() {
        // Runs on the IO dispatcher, so results must go out through postValue and not value.
        viewModelScope.launch(Dispatchers.IO) {
            // A type missing from the map has not been scanned yet.
            val scanned = ScanState.scannedTypes[scanType] ?: false
            if (scanned) {
                val count = dbRepo.fileDao.countByType(scanType)
                var size = 0L
                // When the count is zero, the pair is (0, 0) whatever size preRepo still holds.
                if (count > 0) {
                    // Each of 2000–2003 and 3000–3003 selects one preRepo size. Any other type
                    // keeps size at 0.
                    if (scanType == 2000) {
                        size = preRepo.qqPhotoSize;
                    } else if (scanType == 2001) {
                        size = preRepo.qqVideoSize;
                    } else if (scanType == 2002) {
                        size = preRepo.qqAudioSize;
                    } else if (scanType == 2003) {
                        size = preRepo.qqTextSize;
                    } else if (scanType == 3000) {
                        size = preRepo.weiPhotoSize;
                    } else if (scanType == 3001) {
                        size = preRepo.weiVideoSize;
                    } else if (scanType == 3002) {
                        size = preRepo.weiAudioSize;
                    } else if (scanType == 3003) {
                        size = preRepo.weiTextSize;
                    }
                    countResult.postValue(Pair(count, size));
                    Log.d("ScanNewViewModel", "loadData:" + count)
                } else {
                    countResult.postValue(Pair(0, 0L))
                }
            } else {
                // Starts the scan from the IO coroutine. Nothing is posted on this path.
                scanStart()
            }
        }
    }

    /**
     * Does the same lookup as the scanned branch of loadData, but on the caller's thread. Any
     * exception is swallowed, so a failed query posts nothing. deleteFile calls it after each
     * removed item, so observers receive a fresh count during the batch.
     */
    fun getAllFileDataCompleteScan() {
        try {
            val count = dbRepo.fileDao.countByType(scanType)
            var size = 0L
            if (count > 0) {
                if (scanType == 2000) {
                    size = preRepo.qqPhotoSize;
                } else if (scanType == 2001) {
                    size = preRepo.qqVideoSize;
                } else if (scanType == 2002) {
                    size = preRepo.qqAudioSize;
                } else if (scanType == 2003) {
                    size = preRepo.qqTextSize;
                } else if (scanType == 3000) {
                    size = preRepo.weiPhotoSize;
                } else if (scanType == 3001) {
                    size = preRepo.weiVideoSize;
                } else if (scanType == 3002) {
                    size = preRepo.weiAudioSize;
                } else if (scanType == 3003) {
                    size = preRepo.weiTextSize;
                }
                countResult.postValue(Pair(count, size));
                Log.d("ScanNewViewModel", "loadData:" + count)
            } else {
                countResult.postValue(Pair(0, 0L))
            }
        } catch (e: Exception) {
        }
    }

    fun deleteFile(list: List<Recovery>) {
        if (list.isEmpty()) {
            // An empty selection is answered at once and no coroutine is launched.
            deleteResult.value = Pair(-1, "请先选择需要删除的数据")
            return
        }
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so value can be set directly. Status 0 marks
            // the batch as in progress.
            deleteResult.value = Pair(0, "")
            var delete = false
            var allDeleted = true
            withContext(Dispatchers.IO) {
                list.forEach {
                    // delete reflects only the current item, while allDeleted keeps the result for
                    // the whole batch. Example: with three files where the second fails, the first
                    // and third are still removed and subtracted, but the batch reports failure.
                    delete = delete(it)
                    allDeleted = allDeleted && delete
                    if(delete){
                        // Subtracts the deleted file's size from the stored total. Example:
                        // qqPhotoSize 5000 and fileSize 1200 store 3800. For an unmapped type the
                        // result is computed, but no branch below writes it.
                        val size = when (scanType) {
                            2000 -> preRepo.qqPhotoSize
                            2001 -> preRepo.qqVideoSize
                            2002 -> preRepo.qqAudioSize
                            2003 -> preRepo.qqTextSize
                            3000 -> preRepo.weiPhotoSize
                            3001 -> preRepo.weiVideoSize
                            3002 -> preRepo.weiAudioSize
                            3003 -> preRepo.weiTextSize
                            else -> 0L
                        } - it.fileSize

                        when (scanType) {
                            2000 -> preRepo.qqPhotoSize = size
                            2001 -> preRepo.qqVideoSize = size
                            2002 -> preRepo.qqAudioSize = size
                            2003 -> preRepo.qqTextSize = size
                            3000 -> preRepo.weiPhotoSize = size
                            3001 -> preRepo.weiVideoSize = size
                            3002 -> preRepo.weiAudioSize = size
                            3003 -> preRepo.weiTextSize = size
                        }

                        // The row is removed only after the file itself was deleted, so a failed
                        // file keeps both its row and its share of the size.
                        dbRepo.fileDao.delete(it)

                        getAllFileDataCompleteScan()
                    }
                }
            }
            // Success only when every file of the batch was deleted.
            if (allDeleted) {
                deleteResult.value = Pair(1, "删除成功")
            } else {
                deleteResult.value = Pair(-1, "删除失败")
            }
        }
    }

    /**
     * Returns false both when File.delete reports false and when it throws.
     */
    private fun delete(data: Recovery): Boolean {
        try {
            val file = File(data.filePath)
            return file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun saveLocal(list: List<Recovery>) {
        if (list.isEmpty()) {
            saveResult.value = Pair(-1, "请先选择需要保存的数据")
            return
        }
        viewModelScope.launch {
            saveResult.value = Pair(0, "")
            // The counters change inside withContext and are read only after it returns, back on
            // the main thread.
            var success = 0
            var fail = 0
            withContext(Dispatchers.IO) {
                list.forEach {
                    if (save(it)) {
                        success++
                    } else {
                        fail++
                    }
                }
            }
            // Once the list is non-empty, the status is 1 even if every item failed. The counts
            // appear only in the message.
            saveResult.value = Pair(
                1,
                "保存成功：" + success + ",保存失败：" + fail + "\n文件保存位置：" + AppUtils.getSaveDir(
                    scanType
                ).absolutePath
            )
        }
    }

    @Throws(IOException::class)
    private fun getSaveFileName(file: File): String {
        var saveFileName = file.name
        // Takes the text after the first dot. "a.tar.gz" gives "tar.gz", whose 6 characters
        // trigger the content-type lookup. A name with no dot gives indexOf -1, so the whole name
        // is used.
        var fileType = saveFileName.substring(saveFileName.indexOf(".") + 1)
        // No usable extension: derive one from the file's content type
        if (TextUtils.isEmpty(fileType) || fileType.length > 4) {
            val urlConnection = file.toURI().toURL().openConnection()
            val contentType = urlConnection.contentType
            // Reading the content type opened the file; close that stream.
            urlConnection.inputStream.close()
            // Example: "image/jpeg" becomes "/jpeg", then "jpeg", and the name turns into
            // "name.jpeg".
            fileType = contentType.substring(contentType.indexOf("/"))
            if (fileType.isNotEmpty() && fileType.startsWith("/")) {
                fileType = fileType.substring(1)
            }
            saveFileName += ".$fileType"
        }
        return saveFileName
    }

    private fun save(data: Recovery): Boolean {
        try {
            val file = File(data.filePath)
            val saveFilePath = AppUtils.getSaveDir(scanType)
            val saveFileName = getSaveFileName(file)
            val saveFile = File(saveFilePath, saveFileName)
            // copyTo without overwrite throws if the target exists. So an old copy is removed from
            // disk, along with its DataSave row, which is matched by path.
            if (saveFile.exists()) {
                saveFile.delete()
                val old = saveFile.absolutePath
                dbRepo.dataSaveDao().deleteByPath(old)
            }
            val newSaveFileName = getSaveFileName(file)
            val saveFile3 = File(saveFilePath, newSaveFileName)
            file.copyTo(saveFile3)
            // Saved-file category: 1 image, 2 video, 3 audio, 4 anything else
            var type = 4
            // Maps 2000 and 3000 to 1, 2001 and 3001 to 2, 2002 and 3002 to 3. Anything else,
            // including 2003 and 3003, stays 4.
            if (data.fileType == 2000 || data.fileType == 3000) {
                type = 1
            } else if (data.fileType == 2001 || data.fileType == 3001) {
                type = 2
            } else if (data.fileType == 2002 || data.fileType == 3002) {
                type = 3
            }
            // Records the source's fileType, the category, the target path, the source size and
            // the current time.
            dbRepo.dataSaveDao()
                .insert(
                    DataSave(
                        data.fileType,
                        type,
                        saveFile.absolutePath,
                        data.fileSize,
                        System.currentTimeMillis()
                    )
                )
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun scanStart() {
        LogUtils.logMessage(LogUtils.SCAN_TEST, "ScanManager start -- type:$scanType")
        LogUtils.logMessage(LogUtils.SCAN_TEST, "ScanManager stop")
        // Only one ScanWorker is kept in CompletionTracker.worker; the previous one is flagged
        // and interrupted before it is replaced.
        CompletionTracker.worker?.apply {
            this.stopped = true
            this.interrupt()
        }
        CompletionTracker.worker = null
        CompletionTracker.worker = ScanWorker(scanType).apply {
            listener = CompletionTracker.doneListener
            start()
        }
    }

    /**
     * Runs the same stop steps as scanStart but creates no replacement, so
     * CompletionTracker.worker ends up null.
     */
    fun scanStop(){
        LogUtils.logMessage(LogUtils.SCAN_TEST, "ScanManager stop")
        CompletionTracker.worker?.apply {
            this.stopped = true
            this.interrupt()
        }
        CompletionTracker.worker = null
    }
}
