/*
 * Turns a (file count, total bytes) result into the finished-search display. It hides the status
 * text, then shows and fills the count and size labels, then clears the activity's searching flag
 * and runs hideWave. Every emission repeats the whole update.
 */
package app.scan.newui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.scannew.ScanNewActivity

/**
 * 搜索结果变化时的 UI 更新：
 *   1. 隐藏"检索中"文案
 *   2. 显示文件数量 + 总大小
 *   3. 标记检索结束（[ScanNewActivity.searching]）
 *   4. 回调 [ScanNewActivity.hideWave]
 */
class SearchResultObserver<T>(val activity: ScanNewActivity) : Observer<T> {
    override fun onChanged(t: T) {
        // This is an unchecked cast: each emitted value must be a Pair of Int and Long, or a
        // ClassCastException is thrown.
        val pair = t as Pair<Int, Long>
        if (activity.findViewById<AppCompatTextView>(R.id.tv_search_status).visibility == View.VISIBLE) {
            activity.findViewById<AppCompatTextView>(R.id.tv_search_status).visibility = View.GONE
        }
        // The count and size labels are shown together, based only on whether the count label is
        // still hidden.
        if (activity.findViewById<AppCompatTextView>(R.id.tv_search_count).visibility == View.GONE) {
            activity.findViewById<AppCompatTextView>(R.id.tv_search_count).visibility = View.VISIBLE
            activity.findViewById<AppCompatTextView>(R.id.tv_search_size).visibility = View.VISIBLE
        }
        activity.findViewById<AppCompatTextView>(R.id.tv_search_count).text = pair.first.toString()
        // formatSize turns the Long byte total into display text.
        activity.findViewById<AppCompatTextView>(R.id.tv_search_size).text = AppUtils.formatSize(pair.second)
        // Cleared before hideWave, so the callback sees the search as over.
        activity.searching = false
        activity.hideWave()
    }
}
