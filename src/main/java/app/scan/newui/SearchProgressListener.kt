/*
 * Shows each reported search size under the searching text; the update is posted to the UI thread
 * because views may only be changed there.
 */
package app.scan.newui

import androidx.appcompat.widget.AppCompatTextView
import app.scan.SizeTracker.SizeListener
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.scannew.ScanNewActivity

/**
 * 检索进度回调，在主线程刷新检索状态文本。
 */
class SearchProgressListener(val activity: ScanNewActivity) : SizeListener {
    override fun onSize(size: Long) {
        activity.runOnUiThread {
            activity.findViewById<AppCompatTextView>(R.id.tv_search_status).text = "检索中..\n$size"
        }
    }
}
