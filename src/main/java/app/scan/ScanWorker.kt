/*
 * Runs one background scan for the scan type it was built with, on its own thread. run() deletes
 * that type's old records and zeroes the SizeTracker counters. It then picks root folders by type,
 * walks each one breadth-first and hands every file to a scanner task on a pool sized to the CPU
 * count. When the walk ends it drains the pool, writes the byte total to UserSettings and calls
 * the listener. A failure or stop takes the same final steps, except that queued tasks are
 * dropped.
 */
package app.scan

import android.os.Environment
import app.config.DbRepository
import app.scan.CompletionTracker.DoneListener
import app.data.RepositoryManager
import app.log.LogUtils
import app.stats.UserSettings
import com.telrovik.mmbc.grop.App
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

/**
 * 通用扫描工作线程，负责调度文件扫描子任务并维护扫描队列。
 */
class ScanWorker(private val scanType: Int) : Thread() {

    /**
     * Volatile so a value set from another thread is seen by the walk, which checks it before each
     * root, each queued folder and each entry; once true, the walk throws and run() takes its
     * failure path.
     */
    @Volatile
    var stopped: Boolean = false

    /**
     * Called at the end of run() on this worker thread, after either a normal finish or a failure;
     * when it is null, no callback is made.
     */
    var listener: DoneListener? = null

    private val cpuCount = Runtime.getRuntime().availableProcessors()

    /**
     * Owned by this worker and shut down at the end of run(), so files can only be handed in while
     * run() is walking.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(cpuCount)

    /**
     * 按扫描类型选择对应的扫描任务并提交到线程池。
     */
    fun submitFile(file: File) {
        // Maps a type code to a scanner class, for example 3001 to VideoScanner and 3003 to
        // DocumentScanner; any code not listed, such as 2000 or 3000, falls through to
        // ImageScanner. Each task also receives the worker's scanType.
        val task: ScanTask = when (scanType) {
            1001, 2001, 3001 -> {
                VideoScanner(file, scanType)
            }

            10002, 2002, 3002 -> {
                AudioScanner(file, scanType)
            }

            10003 -> {
                ApkScanner(file, scanType)
            }

            2003, 3003 -> {
                DocumentScanner(file, scanType)
            }

            else -> ImageScanner(file, scanType)
        }
        // Returns at once, and the file is handled on a pool thread; only awaitTermination in
        // run() shows that every task has finished.
        executor.execute(task)
    }

    /**
     * 删除当前扫描类型下的历史缓存记录。
     */
    fun clearCache() {
        // Type 10003 keeps its rows in the separate apk table and clears all of them; every other
        // type shares fileDao and deletes only rows with its own type.
        val db = RepositoryManager.getInstance().getRepository(DbRepository::class.java)
        if (scanType == 10003) {
            db.apkFileDao.deleteAll()
        } else {
            db.fileDao.deleteByType(scanType)
            // The count is read after the delete, so the log shows how many rows of this type
            // remain.
            LogUtils.logWarning(LogUtils.defaultTag, "delete all -- "
                    + db.fileDao.countByType(scanType)
            )
        }
    }

    /**
     * 拼接应用私有目录路径，便于定位扫描入口。
     */
    fun resolveAppPath(subPath: String): String {
        // The app's external files folder is used only while external storage is mounted;
        // otherwise, or if it is null, the internal filesDir is the base.
        val mounted = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        var baseDir = if (mounted) App.instance.getExternalFilesDir(null) else null
        if (baseDir == null) {
            baseDir = App.instance.filesDir
        }

        val baseDirPath = baseDir?.absolutePath
        if (baseDirPath != null && baseDirPath.isNotEmpty()) {
            // 截取扫描基准路径，得到String[]{根目录，"/files"}
            val split = baseDirPath.split("com.telrovik.mmbc.droicatpad")
            // 获取根目录
            val rootPath = split[0]
            // split[0] is the text before the marker package string. For
            // "/x/Android/data/<marker>/files" it is "/x/Android/data/", so adding
            // "com.tencent.mm" gives a sibling app folder. If the marker is absent, split[0] is
            // the whole path and subPath is appended to it.
            if (rootPath.isNotEmpty()) {
                // 取根目录拼接目标应用的路径
                return rootPath + subPath
            }
        }
        // An empty result means no path could be built; each caller checks isNotEmpty before
        // making a File.
        return ""
    }

    /**
     * 根据扫描类型筛选需要分析的真实目录。
     */
    fun listRootFiles(scanType: Int): Array<File> {
        // In the first two branches, any exception while collecting roots gives an empty array, so
        // run() scans nothing and goes straight to draining the pool.
        return when (scanType) {
            // QQ
            2000, 2001, 2002, 2003 -> {
                val targets = mutableListOf<File>()
                try {
                    // find tencent dirs
                    val tencentDirs = findTencentDirs()
                    if (tencentDirs.isNotEmpty()) {
                        val tencentFiles = tencentDirs.toMutableList()
                        // Drops the "MicroMsg" child, matched ignoring case, and keeps every other
                        // child; the 3000–3003 branch below keeps only that child, so the two
                        // branches split the same folder set between them.
                        tencentFiles.removeAll { it.name.equals("MicroMsg", true) }
                        targets.addAll(tencentFiles)
                    }
                    // Adds folders named "QQ" found directly under the public media folders.
                    val docs = findMediaDirs(2)
                    if (docs.isNotEmpty()) {
                        targets.addAll(docs)
                    }
                    // private files
                    val qqDataPath = resolveAppPath("com.tencent.mobileqq")
                    // The app data folder is added only when a path was built and the folder
                    // exists.
                    if (qqDataPath.isNotEmpty()) {
                        val dataFiles = File(qqDataPath)
                        if (dataFiles.exists()) {
                            targets.add(dataFiles)
                        }
                    }
                    targets.toTypedArray()
                } catch (e: Exception) {
                    emptyArray()
                }
            }

            // 微信
            3000, 3001, 3002, 3003 -> {
                val targets = mutableListOf<File>()
                try {
                    // find tencent dirs
                    val tencentDirs = findTencentDirs()
                    if (tencentDirs.isNotEmpty()) {
                        val tencentFiles = tencentDirs.toMutableList()
                        tencentFiles.forEach {
                            if (it.name.equals("MicroMsg", true)) {
                                targets.add(it)
                            }
                        }
                    }
                    // Type 1 selects folders named "WeiXin" instead.
                    val docs = findMediaDirs(1)
                    if (docs.isNotEmpty()) {
                        targets.addAll(docs)
                    }
                    // private files
                    val weChatDataPath = resolveAppPath("com.tencent.mm")
                    if (weChatDataPath.isNotEmpty()) {
                        val dataFiles = File(weChatDataPath)
                        if (dataFiles.exists()) {
                            targets.add(dataFiles)
                        }
                    }
                    targets.toTypedArray()
                } catch (e: Exception) {
                    emptyArray()
                }
            }

            else -> {
                // Other types scan every top-level entry of the external storage root.
                Environment.getExternalStorageDirectory().listFiles()
            }
        }
    }

    /**
     * 将扫描结束时的累计字节数写回全局配置中心。
     */
    fun reportTotalSize(size: Long) {
        // Only the codes 2000–2003 and 3000–3003 have a settings field; for any other scan type
        // the size is not stored.
        val settings = RepositoryManager.getInstance().getRepository(UserSettings::class.java)
        when (scanType) {
            2000 -> {
                settings.qqPhotoSize = size
            }

            2001 -> {
                settings.qqVideoSize = size
            }

            2002 -> {
                settings.qqAudioSize = size
            }

            2003 -> {
                settings.qqTextSize = size
            }

            3000 -> {
                settings.weiPhotoSize = size
            }

            3001 -> {
                settings.weiVideoSize = size
            }

            3002 -> {
                settings.weiAudioSize = size
            }

            3003 -> {
                settings.weiTextSize = size
            }
        }
    }

    /**
     * 针对指定类型聚合媒体/文档类根目录。
     */
    fun findMediaDirs(type: Int): MutableList<File> {
        // Folders matched before an exception are still returned, because the list is built in
        // place and only logged on failure.
        val fileList = mutableListOf<File>()
        try {
            val externalRootFiles = mutableListOf<File>()
            // A public folder that is missing or can't be listed adds nothing; the others are
            // still searched.
            val allDirs =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                    .listFiles() ?: emptyArray()
            externalRootFiles.addAll(allDirs)

            val allDirs2 =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .listFiles() ?: emptyArray()
            externalRootFiles.addAll(allDirs2)

            val allDirs3 =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                    .listFiles() ?: emptyArray()
            externalRootFiles.addAll(allDirs3)

            val allDirs4 =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    .listFiles() ?: emptyArray()
            externalRootFiles.addAll(allDirs4)

            val allDirs5 =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .listFiles() ?: emptyArray()
            externalRootFiles.addAll(allDirs5)

            val allDirs6 =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .listFiles() ?: emptyArray()
            externalRootFiles.addAll(allDirs6)

            val allDirs7 =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES)
                    .listFiles() ?: emptyArray()
            externalRootFiles.addAll(allDirs7)

            // 遍历根目录，按类型过滤
            externalRootFiles.forEach { dir ->
                if (dir.isDirectory) {
                    // Matching looks only at direct children of the seven public folders and
                    // ignores case; a type other than 1 or 2 always returns an empty list.
                    if (type == 1) {
                        if (dir.name.equals("WeiXin", true)) {
                            fileList.add(dir)
                        }
                    } else if (type == 2) {
                        if (dir.name.equals("QQ", true)) {
                            fileList.add(dir)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return fileList
    }

    /**
     * 展开腾讯目录，兼容 tencent 子目录层级。
     */
    fun findTencentDirs(): Array<File> {
        // A storage root that can't be listed has no tencent folder; the callers' other roots stay.
        val rootFiles = Environment.getExternalStorageDirectory().listFiles() ?: emptyArray()
        // Returns at the first entry named "tencent", ignoring case. For a folder holding
        // [MicroMsg, QQfile_recv], it returns those two. If that folder is empty or can't be
        // listed, it returns the folder itself.
        rootFiles.forEach {
            val name = it.name
            print(name)
            if (it.name.equals("tencent", true)) {
                val files = it.listFiles()
                return if (files.isNullOrEmpty()) arrayOf(it) else files
            }
        }
        return emptyArray()
    }

    /**
     * Walks breadth-first with a queue instead of recursion: folders are queued and files are
     * submitted. A root that is a single file is submitted directly, and a root that doesn't exist
     * adds nothing.
     */
    fun scanDirectory(file: File) {
        if (!file.exists())
            return
        if (file.isFile) {
            submitFile(file)
            return
        }
        val fileQueue = LinkedBlockingDeque<File>()
        fileQueue.add(file)
        while (fileQueue.isNotEmpty()) {
            // The thrown InterruptedException leaves the walk and is caught in run(), which then
            // shuts the pool down at once.
            if (stopped || isInterrupted) {
                throw InterruptedException("scan work stop")
            }
            val dirFile = fileQueue.remove()
            // 无法读取的目录返回 null，跳过
            dirFile.listFiles()?.forEach {
                if (stopped || isInterrupted) {
                    throw InterruptedException("scan work stop")
                }
                if (it.isDirectory) {
                    fileQueue.add(it)
                } else {
                    submitFile(it)
                }
            }
        }
    }

    override fun run() {
        super.run()
        try {
            LogUtils.logWarning(LogUtils.SCAN_TEST, "ScanWorker run start")
            // Old records for this type are deleted before any task is queued.
            clearCache()
            // reset
            SizeTracker.foundBytes = 0
            SizeTracker.fileCount = 0

            val rootFile = listRootFiles(scanType)
            if (rootFile.isNotEmpty()) {
                for (file in rootFile) {
                    if (stopped || isInterrupted) {
                        throw InterruptedException("scan work stop")
                    }
                    scanDirectory(file)
                }
            }

            LogUtils.logWarning(LogUtils.SCAN_TEST, "ScanWorker run fileCheck end, shutdown thread pool")
            // shutdown() lets queued tasks still run, and waiting for Long.MAX_VALUE hours has no
            // practical limit, so foundBytes is read only after every task has ended.
            executor.shutdown()
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.HOURS)
            LogUtils.logWarning(LogUtils.SCAN_TEST, "ScanWorker run thread pool execute finish, callback complete()")
            reportTotalSize(SizeTracker.foundBytes)
            listener?.onDone()
        } catch (e: Exception) {
            // shutdownNow() drops queued tasks and interrupts running ones. The size reported is
            // whatever had built up so far, and the listener is still called.
            executor.shutdownNow()
            reportTotalSize(SizeTracker.foundBytes)
            listener?.onDone()
            LogUtils.logException(LogUtils.SCAN_TEST, "ScanWorker run error", e)
        }
    }

}
