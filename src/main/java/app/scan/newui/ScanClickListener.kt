package app.scan.newui

import android.view.View
import android.widget.Toast
import com.telrovik.mmbc.grop.ui.scannew.ScanNewActivity

/**
 * Starts a scan on tap; adManager.checkInterstitial runs on every tap, including taps while a scan is
 * already running.
 */
class ScanClickListener(private val activity: ScanNewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.adManager.checkInterstitial()
        if (!activity.searching) {
            // The flag is raised before startSearch, so a second tap during startup gets the toast
            // instead of another scan.
            activity.searching = true
            activity.startSearch()
            activity.updateButton(activity.scanButton, true)
        } else {
            // A scan is already running
            Toast.makeText(activity, "正在检索中，请勿重复点击", Toast.LENGTH_SHORT).show()
        }
    }
}
