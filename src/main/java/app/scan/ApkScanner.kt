/*
 * Scan task for one file that records it in the APK table when its extension is apk. It replaces
 * the base run, so the exclusion, MIME and size-counter steps never happen.
 */
package app.scan

import app.config.DbRepository
import app.data.RepositoryManager
import app.log.LogUtils
import com.telrovik.mmbc.grop.repo.db.apk.ApkFileData
import java.io.File

class ApkScanner(val file: File, category: Int) : ScanTask(file, category) {

    private val extensions = listOf("apk")
    /**
     * Looked up when the scanner is built, which happens once per scanned file.
     */
    val apkDao = RepositoryManager.getInstance().getRepository(DbRepository::class.java).apkFileDao

    override fun getExtensions(): List<String> {
        return extensions
    }

    override fun getMimeTypes(): List<String> {
        return emptyList()
    }

    override fun getExcludedExtensions(): List<String> {
        return emptyList()
    }

    override fun run() {
        try {
            val name = file.name
            // A name without a dot gives lastIndexOf -1, so the whole name is compared: a file
            // named "apk" matches.
            val extension = name.substring(name.lastIndexOf(".") + 1).lowercase()
            // Compared with the text after the last dot in lower case, so "x.APK" and "a.b.apk" are
            // recorded too.
            if (extension == "apk") {
                LogUtils.logMessage(LogUtils.SCAN_TEST,"apk file : ${file.absolutePath}")
                apkDao.insert(ApkFileData(file.absolutePath, file.name))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
