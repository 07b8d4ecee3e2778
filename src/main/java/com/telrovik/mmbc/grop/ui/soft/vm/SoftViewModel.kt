/*
 * Builds the list of SoftData rows for one of two modes chosen by setFileType: scanned APK files
 * (type 0) or installed packages (any other type). In APK mode, loadApkFileList registers a
 * DoneListener on the shared CompletionTracker. startScan then hands that listener to a new
 * ScanWorker, and when the scan finishes the listener reads apkFileDao and parses each archive.
 * The other mode queries PackageManager directly. Both paths publish through the same dataList
 * LiveData, and setFileType must run before the other public methods because they all branch on
 * type.
 */
package com.telrovik.mmbc.grop.ui.soft.vm

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.App
import com.telrovik.mmbc.grop.base.BaseViewModel
import com.telrovik.mmbc.grop.repo.db.apk.ApkFileData
import com.telrovik.mmbc.grop.ui.soft.model.SoftData
import app.data.RepositoryManager
import app.scan.CompletionTracker
import app.scan.CompletionTracker.DoneListener
import app.scan.ScanWorker
import app.log.LogUtils
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class SoftViewModel(repository: RepositoryManager) : BaseViewModel(repository) {


    /**
     * Mode flag: 0 means APK files and any other value means installed apps; it stays 0 until
     * setFileType is called.
     */
    private var type = 0

    private val dataList = MutableLiveData<List<SoftData>>()
    var dataLiveData: LiveData<List<SoftData>> = dataList


    /**
     * Never throws. If the archive cannot be parsed, it returns the file name with the raw byte
     * count unformatted, and any exception yields a fixed label with size "0". Both fallbacks use
     * the default launcher icon and leave path empty.
     */
    private fun getApkInfo(apkFile: ApkFileData): SoftData {

        try {
            val path: String = apkFile.filePath
            val file = File(path)
            val pm: PackageManager = App.instance.packageManager
            val info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)
            if (info != null) {
                val appInfo = info.applicationInfo

                // Pointing both source dirs at the archive lets loadIcon and getApplicationLabel
                // read resources from a file that is not installed.
                appInfo.sourceDir = path
                appInfo.publicSourceDir = path

                val icon: Drawable = appInfo.loadIcon(pm)
                val name = pm.getApplicationLabel(appInfo).toString()
                val sd = AppUtils.formatSize(file.length())
                return SoftData(icon = icon, name = name, size = sd, path = path)
            } else {


                return SoftData(
                    icon = App.instance.getDrawable(R.drawable.ic_default_launcher)!!,
                    name = file.name,
                    size = "${file.length()}"
                )
            }
        } catch (_: Exception) {
            return SoftData(
                icon = App.instance.getDrawable(R.drawable.ic_default_launcher)!!,
                name = "未知",
                size = "0"
            )
        }
    }


    /**
     * Only registers the listener and loads nothing until a scan calls onDone. The listener is
     * static, so this replaces any earlier one, and startScan copies it into the worker.
     */
    private fun loadApkFileList() {

        val listener = object : DoneListener{
            override fun onDone() {
                // The database query and archive parsing run on IO, so the result is published
                // with postValue.
                viewModelScope.launch(Dispatchers.IO) {

                    val original = dbRepo.apkFileDao.getData()

                    val dataList = original.map { value ->
                        getApkInfo(value)
                    }

                    this@SoftViewModel.dataList.postValue(dataList)

                }
            }

        }

        CompletionTracker.doneListener = listener


    }


    private fun loadAppInstallList() {
        viewModelScope.launch(Dispatchers.IO) {


            val mPackageManager = App.instance.packageManager


            val dataList = arrayListOf<SoftData>()
            mPackageManager?.let {
                val packages = it.getInstalledPackages(0)
                for (packageInfo in packages) {


                    // The per-package try means a package that fails is skipped instead of ending
                    // the whole list.
                    try {

                        // Application info (needed for icon + label)
                        val appInfo: ApplicationInfo = packageInfo.applicationInfo

                        val icon: Drawable = appInfo.loadIcon(mPackageManager)


                        val name = it.getApplicationLabel(
                            appInfo
                        ).toString()
                        // In this mode the size field holds versionName. A null value fails this
                        // non-null assignment, and the catch then skips that package.
                        val size: String = packageInfo.versionName

                        val packageName = packageInfo.packageName

                        dataList.add(SoftData(icon, name, size, packageName))
                    } catch (_: Exception) {
                    }
                }
            }



            this@SoftViewModel.dataList.postValue(dataList)
        }
    }

    /**
     * Only APK mode registered the shared listener, so only then is it cleared.
     */
    override fun onCleared() {
        super.onCleared()
        if (type == 0) {
            CompletionTracker.doneListener = null
        }
    }

    /**
     * Acts only when type is exactly 1. For example, with the list [a, b, c] and packageName b,
     * index 1 is removed and [a, c] is shown. An unknown package or an empty list triggers a full
     * reload instead.
     */
    fun refreshInstallList(packageName: String) {
        if (type == 1) {
            val cur = dataList.value.takeIf { !it.isNullOrEmpty() }?.toMutableList()
            if (cur != null) {
                val idx = cur.indexOfFirst {
                    packageName == it.packageName
                }
                if (idx >= 0) {
                    cur.removeAt(idx)
                    // Uses setValue rather than postValue, so this path must run on the main
                    // thread.
                    dataList.value = cur
                } else {
                    loadAppInstallList()
                }
            } else {
                loadAppInstallList()
            }
        }
    }

    fun setFileType(type: Int) {
        this.type = type
        if (type == 0) {
            loadApkFileList()
        } else {
            loadAppInstallList()
        }
    }


    /**
     * Replaces any running worker with a new ScanWorker built with 10003 and given the current
     * listener. setFileType(0) must come first so that the listener exists.
     */
    fun startScan(){
        if (type == 0) {
            LogUtils.logMessage(LogUtils.SCAN_TEST, "ScanManager start -- type:" + 10003)
            // Stop any running scan before starting a new one
            LogUtils.logMessage(LogUtils.SCAN_TEST, "ScanManager stop")
            val runningWorker = CompletionTracker.worker
            if (runningWorker != null) {
                runningWorker.stopped = true
                runningWorker.interrupt()
            }
            // The old worker is flagged and interrupted before the tracker drops it, so at most
            // one worker is recorded at a time.
            CompletionTracker.worker = null
            val worker = ScanWorker(10003)
            worker.listener = CompletionTracker.doneListener
            worker.start()
            CompletionTracker.worker = worker
        }
    }

    /**
     * Runs the same stop steps as startScan without starting a new worker, so no further onDone is
     * expected from the tracker.
     */
    fun stopScan(){
        if (type == 0) {
            LogUtils.logMessage(LogUtils.SCAN_TEST, "ScanManager stop")
            val runningWorker = CompletionTracker.worker
            if (runningWorker != null) {
                runningWorker.stopped = true
                runningWorker.interrupt()
            }
            CompletionTracker.worker = null
        }
    }

}
