/*
 * Fetches the ad config and checks the stored activation key over the network, writing the results
 * into preRepo, and clears the local file table at start. loadData is the entry point. The
 * ad-config request is only enqueued, so the key check starts without waiting for its answer, and
 * each call writes its own preRepo fields.
 */
package com.telrovik.mmbc.grop.ui.main

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.channel.ChannelReader
import app.config.DbRepository
import app.data.RepositoryManager
import app.log.LogUtils
import app.scan.newui.ScanState
import app.util.AppUtils
import com.telrovik.mmbc.grop.App
import com.telrovik.mmbc.grop.base.BaseViewModel
import com.telrovik.mmbc.grop.repo.ad.model.AdConfig
import com.telrovik.mmbc.grop.repo.net.model.UserResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainViewModel(repository: RepositoryManager) : BaseViewModel(repository) {

    /**
     * The callback copies closeAd only from the entry whose name equals the channel read from the
     * app, then stores the VIP price and the payment type.
     */
    private fun getAdConfig() {
        netRepo.api.adConfig().enqueue(object : Callback<AdConfig> {
            override fun onResponse(call: Call<AdConfig>, response: Response<AdConfig>) {
                try {
                    val adConfig = response.body()
                    val adConfigBeans = adConfig?.adConfigList
                    if (adConfigBeans != null && adConfigBeans.isNotEmpty()) {
                        // When several entries match the channel, each one overwrites closeAd and
                        // the time stamp, so the last match wins.
                        for (adConfigBean in adConfigBeans) {
                            if (adConfigBean != null) {
                                val name = adConfigBean.name
                                val app = App.AppHolder.getApp()!!
                                // the channel stays empty when it cannot be read
                                var channel: CharSequence = ""
                                try {
                                    // The channel is read again for every entry. A failure is
                                    // logged, and the channel then stays as set above.
                                    val readChannel = ChannelReader.getChannel(app)
                                    if (!readChannel.isNullOrEmpty()) {
                                        channel = readChannel
                                    }
                                } catch (e: Exception) {
                                    LogUtils.logException(LogUtils.defaultTag, "GetChannel", e)
                                }
                                if (name == channel) {
                                    LogUtils.logWarning(
                                        "MAIN",
                                        "checkActiveResult -- " + adConfigBean.name + "====" + adConfigBean.openAd
                                    )
                                    preRepo.closeAd = adConfigBean.isCloseAd()
                                    preRepo.lastAdConfigTime = System.currentTimeMillis()
                                }
                            }
                        }
                    }
                    val vipPrice = adConfig?.vipPrice
                    if (vipPrice != null) {
                        // A price of zero or below leaves the stored price unchanged.
                        // paySupportType is written in both branches and falls back to 0 when the
                        // field or the whole body is missing.
                        if (vipPrice > 0) {
                            preRepo.vipPrice = adConfig!!.vipPrice!!
                        }
                        preRepo.paySupportType = adConfig?.paySupportType ?: 0
                    } else {
                        preRepo.paySupportType = adConfig?.paySupportType ?: 0
                    }
                } catch (e3: Exception) {
                    // An error here is printed and swallowed, so fields already written keep their
                    // new values.
                    e3.printStackTrace()
                }

            }

            override fun onFailure(call: Call<AdConfig>, e: Throwable) {
                // A failed request only logs, and every preRepo value stays as it was.
                LogUtils.logWarning("MAIN", "checkActiveResult -- " + e.message)
            }

        })
    }

    /**
     * Revalidates a non-empty activation key at most once for each value of
     * AppUtils.currentDate(), and clears the key when the server reports state 0.
     */
    fun checkActiveResult() {
        LogUtils.logWarning("MAIN", "checkActiveResult " + preRepo.activeKey)
        val activeKey = preRepo.activeKey
        if (TextUtils.isEmpty(activeKey)) {
            return
        }
        if (preRepo.vipLastTime != AppUtils.currentDate()) {
            Log.e("checkTime", "onCreate:" + AppUtils.currentDate() + " ")
            // The date is saved before the request is made, so a failed check is not retried until
            // the date changes.
            preRepo.vipLastTime = AppUtils.currentDate()
            launchUI {
                try {
                    val result = netRepo.checkActiveKey(activeKey) as UserResult?
                    LogUtils.logWarning("MAIN", "checkActiveResult -- $result")
                    // A null result throws here and is caught below, which leaves the key in
                    // place.
                    if (result!!.state == 0) {
                        preRepo.activeKey = ""
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }
        }
    }


    fun loadData() {
        getAdConfig()
        checkActiveResult()
        // This coroutine is not ordered against the two network calls above, so it can finish
        // before or after them.
        viewModelScope.launch(Dispatchers.IO) {
            // Clears the file table and the scan-done flags, so every type is scanned afresh.
            RepositoryManager.getInstance().getRepository(DbRepository::class.java).fileDao.deleteAll()
            ScanState.scannedTypes.clear()
        }
    }
}
