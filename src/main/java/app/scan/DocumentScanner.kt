package app.scan

import app.config.DbRepository
import app.data.RepositoryManager
import app.log.LogUtils
import com.telrovik.mmbc.grop.repo.db.file.Recovery
import java.io.File

/**
 * Replaces the base run. The exclusion, shouldScan and MIME steps are skipped, and only a match
 * on the text after the last dot, in lower case, is recorded.
 */
class DocumentScanner(val file: File, val scanCategory: Int) : ScanTask(file, scanCategory) {
    val documentExtensions = listOf("txt", "doc", "docx", "pdf", "xlsx", "xls", "pptx", "ppt")
    val recoveryDao = RepositoryManager.getInstance().getRepository(DbRepository::class.java).fileDao

    override fun getExcludedExtensions(): List<String> {
        return emptyList()
    }

    override fun getMimeTypes(): List<String> {
        return emptyList()
    }

    override fun getExtensions(): List<String> {
        return documentExtensions
    }

    override fun run() {
        try {
            val filename = file.name
            val fileExtension = filename.substring(filename.lastIndexOf(".") + 1).lowercase()
            if (documentExtensions.contains(fileExtension)) {
                LogUtils.logMessage(LogUtils.SCAN_TEST, "apk file : ${file.absolutePath}")
                val fileSize = file.length()
                // The counters are updated in the same way as in ScanTask.saveRecovery: fileCount
                // grows by one per file, foundBytes grows by the size, and the listener gets the
                // count.
                SizeTracker.fileCount++
                val fileCount = SizeTracker.fileCount
                SizeTracker.foundBytes += fileSize
                SizeTracker.sizeListener?.onSize(fileCount)
                recoveryDao.insert(Recovery(scanCategory, file.absolutePath, file.length()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
