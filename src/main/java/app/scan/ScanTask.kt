package app.scan

import app.config.DbRepository
import app.data.RepositoryManager
import com.telrovik.mmbc.grop.repo.db.file.Recovery
import java.io.File
import java.io.IOException

/**
 * One task per file; subclasses supply the extension, MIME and exclusion lists, and each run
 * records at most one match.
 */
abstract class ScanTask(val target: File, val category: Int) : Runnable {
    val recoveryStore = RepositoryManager.getInstance().getRepository(DbRepository::class.java).fileDao

    // A short extension rejects the file; otherwise the content type guessed from the file URL decides
    @Throws(IOException::class)
    fun isMimeAccepted(file: File): Boolean {
        val name = file.name
        // Only the text after the first dot counts. For example, "a.mp3" gives "mp3", which is
        // under five characters, so the method returns false. "a.tar.gz" gives "tar.gz" and goes
        // on to the MIME check.
        val i = name.indexOf(".")
        if (i > 0) {
            val substring = name.substring(i + 1)
            if (substring.length < 5) {
                return false
            }
        }

        val fileNameMap = file.toURI().toURL().openConnection()
        val type = fileNameMap.contentType
        // Reading the content type opened the file; close that stream.
        fileNameMap.inputStream.close()
        return getMimeTypes().contains(type)
    }

    abstract fun getExtensions(): List<String>

    abstract fun getMimeTypes(): List<String>

    abstract fun getExcludedExtensions(): List<String>

    open fun shouldScan(file: File): Boolean {
        return true
    }

    fun saveRecovery(file: File) {
        val fileSize = file.length()
        // Counts one more file and adds its size to foundBytes; the listener receives the new
        // count.
        SizeTracker.fileCount++
        val fileCount = SizeTracker.fileCount
        SizeTracker.foundBytes += fileSize
        SizeTracker.sizeListener?.onSize(fileCount)

        recoveryStore.insert(Recovery(category, file.absolutePath, file.length()))
    }

    override fun run() {
        try {
            val name = target.name
            // With no dot, indexOf gives -1, so the whole name is compared. For example, "a.b.mp3"
            // yields "b.mp3".
            val extension = name.substring(name.indexOf(".") + 1)
            if (getExcludedExtensions().contains(extension)) {
                return
            }

            if (shouldScan(target)) {
                val postfix = target.name
                val ext = postfix.substring(postfix.lastIndexOf(".") + 1).lowercase()
                // A listed extension (after the last dot, in any case) saves the file without a MIME
                // lookup. The lookup can throw IOException, which is printed below and the file is
                // skipped.
                if (getExtensions().contains(ext) || isMimeAccepted(target)) {
                    saveRecovery(target)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
