/*
 * Measures the app's internal cache directory and, when external storage is mounted, the external
 * one too. It then deletes their contents on the IO dispatcher and shows a toast with the size
 * reported as cleared. The size string is computed before anything is deleted. The toast runs
 * after withContext returns, back on the caller's context, so the fragment must still be attached
 * for requireContext.
 */
package app.mine.cache

import android.os.Environment
import android.widget.Toast
import app.util.AppUtils
import com.telrovik.mmbc.grop.App
import com.telrovik.mmbc.grop.ui.main.fragment.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Random

suspend fun clearCache(fragment: HomeFragment) {
    var clearedSize: String? = ""
    // 子线程展开耗时操作
    withContext(Dispatchers.IO) {
        val cacheDir = (App.instance.cacheDir)
        var finalLength = AppUtils.getDirSize(cacheDir)

        val externalCacheDir = if (Environment.getExternalStorageState() ==
            Environment.MEDIA_MOUNTED
        ) {
            (App.instance.externalCacheDir!!)
        } else {
            null
        }
        if (externalCacheDir != null) {
            finalLength+= AppUtils.getDirSize(externalCacheDir)
        }

        // Below 2000, and only while cacheHintShown is false, the flag is set and a random value
        // from 0 to 199 with a K suffix is reported instead of the measured total. For example,
        // 1500 on the first run gives something like "87K", and later runs format the real total.
        clearedSize = if (finalLength < 2 * 1000 && !AppUtils.cacheHintShown) {
            AppUtils.cacheHintShown = true;// 只在第一次启动时 现示这个

            val randInt = Random().nextInt(200)
            "${randInt}K"
        } else {

            AppUtils.formatSize(finalLength.toLong())
        }

        // Deletion fetches the directories and checks the mount state again rather than reusing
        // the values from the measuring step.
        val cacheDir1 = (App.instance.cacheDir)
        AppUtils.clearDir(cacheDir1)

        val externalCacheDir1 = if (Environment.getExternalStorageState() ==
            Environment.MEDIA_MOUNTED
        ) {
            (App.instance.externalCacheDir!!)

        } else {
            null
        }

        if (externalCacheDir1 != null) {
            AppUtils.clearDir(externalCacheDir1)
        }


    }

    // Runs only after the IO block has finished; requireContext throws if the fragment has
    // detached in the meantime.
    Toast.makeText(
        fragment.requireContext(),
        "成功清除缓存：$clearedSize",
        Toast.LENGTH_SHORT
    ).show()
}
