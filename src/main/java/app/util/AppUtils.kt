package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.format.Formatter
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.App
import com.telrovik.mmbc.grop.base.DialogLifecycleObserver
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppUtils {

    /**
     * Set once the first clean of a near-empty cache has shown its hint size.
     */
    var cacheHintShown = false

    fun getColor(resId: Int): Int = ContextCompat.getColor(App.instance, resId)

    fun dpToPx(dp: Float): Int = (dp * App.instance.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(): Int = App.instance.resources.displayMetrics.widthPixels

    /**
     * A readable size such as "1.5 MB".
     */
    fun formatSize(size: Long): String = Formatter.formatFileSize(App.instance, size)

    /**
     * The VIP price is stored in fen: 2800 shows as "28.00".
     */
    fun formatPrice(fen: Int): String = String.format(Locale.US, "%.2f", fen / 100.0)

    /**
     * Today's date, for the once-a-day key check.
     */
    fun currentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    fun getDirSize(dir: File): Long =
        dir.listFiles()?.sumOf { if (it.isDirectory) getDirSize(it) else it.length() } ?: 0L

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    fun clearDir(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * The folder recovered files of the scan type's kind are saved in, created if absent.
     */
    fun getSaveDir(scanType: Int): File {
        val kind = when (scanType) {
            1000, 2000, 3000 -> "图片"
            1001, 2001, 3001 -> "视频"
            10002, 2002, 3002 -> "音频"
            else -> "文件"
        }
        val root = App.instance.getString(R.string.app_name)
        return File(Environment.getExternalStorageDirectory(), "$root/$kind").apply { mkdirs() }
    }

    /**
     * Content URIs of the app's FileProvider for the paths.
     */
    fun getUrisFromPaths(context: Context, paths: List<String>, type: Int): ArrayList<Uri> =
        paths.mapTo(ArrayList()) {
            FileProvider.getUriForFile(context, context.packageName + ".fileProvider", File(it))
        }

    /**
     * A share chooser for the URIs; type 1 image, 2 video, 3 audio, anything else any file.
     */
    fun shareUris(context: Context, uris: ArrayList<Uri>, type: Int) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType(
                when (type) {
                    1 -> "image/*"
                    2 -> "video/*"
                    3 -> "audio/*"
                    else -> "*/*"
                }
            )
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "分享"))
    }

    /**
     * Dismisses the dialog when its owner is destroyed.
     */
    fun bindLifecycle(dialog: Dialog, owner: LifecycleOwner) {
        owner.lifecycle.addObserver(DialogLifecycleObserver(dialog))
    }

    fun centerDialog(dialog: Dialog, activity: Activity) {
        dialog.window?.setGravity(Gravity.CENTER)
    }
}
