package app.ad

import android.app.Activity
import android.text.TextUtils
import app.data.RepositoryManager
import app.log.LogUtils
import app.stats.UserSettings

class AdManager(activity: Activity) {
    val preRepository =
        RepositoryManager.getInstance().getRepository(UserSettings::class.java)

    /**
     * True only when activeKey is neither null nor empty.
     */
    val hasActiveKey: Boolean
        get() = !TextUtils.isEmpty(preRepository.activeKey)
    var callback: Function0<Unit>? = null
    fun checkInterstitial() {
        // When ads are closed, the key check is skipped. Otherwise a set key only logs a warning.
        if (preRepository.closeAd) {
            return
        }

        // 检查是否有激活的广告单元
        if (!TextUtils.isEmpty(preRepository.activeKey)) {
            LogUtils.logWarning(TAG, "showInter check activeKey exists")
        }
    }

    /**
     * Stand-in: no ad service is behind the app here, so hiding an ad only logs.
     */
    fun hide() {
        LogUtils.logWarning(TAG, "hide")
    }

    /**
     * Stand-in: no ad service is behind the app here, so loading the banner only logs.
     */
    fun load() {
        LogUtils.logWarning(TAG, "load banner")
    }

    companion object {
        private const val TAG = "AdManager"
    }
}
