/*
 * Marks the activity's scan type as finished in the shared ScanState map, then loads all file data
 * off the main thread.
 */
package app.scan.newui

import androidx.lifecycle.lifecycleScope
import app.scan.CompletionTracker.DoneListener
import com.telrovik.mmbc.grop.ui.scannew.ScanNewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 扫描完成回调：
 *   1. 标记当前扫描类型为已完成扫描
 *   2. 在 IO 线程中拉取扫描完成后的全部文件数据
 */
class ScanDoneListener(val activity: ScanNewActivity) : DoneListener {
    override fun onDone() {
        ScanState.scannedTypes[activity.scanType] = true
        // The coroutine is tied to the activity's lifecycle, so destroying the activity cancels
        // the load.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.viewModel.getAllFileDataCompleteScan()
        }
    }
}
