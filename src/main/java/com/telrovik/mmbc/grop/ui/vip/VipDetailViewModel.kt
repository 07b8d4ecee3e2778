/*
 * Runs a VIP screen's login, WeiXin payment and key checks, and publishes the results through
 * three LiveData streams. A state-0 login sets userId. payWeiXin needs userId, and checkPayResult
 * needs both userId and the orderid that payWeiXin stored, so the calls go login, pay, then check.
 * Each path that stores a key in preRepo.activeKey also posts true to activeState, and each path
 * that clears it posts false.
 */
package com.telrovik.mmbc.grop.ui.vip

import android.text.TextUtils
import androidx.lifecycle.LiveData
import app.log.LogUtils
import app.data.RepositoryManager
import com.google.gson.Gson
import com.telrovik.mmbc.grop.base.BaseViewModel
import com.telrovik.mmbc.grop.repo.net.model.PayResult
import com.telrovik.mmbc.grop.repo.net.model.UserResult
import androidx.lifecycle.MutableLiveData

class VipDetailViewModel(repository: RepositoryManager) : BaseViewModel(repository) {
    private val tag: String = "VipDetailViewModel"
    /**
     * Set only by a state-0 login response; while it is null, payWeiXin and checkPayResult return
     * without any request.
     */
    private var userId: String? = null

    private val userResult: MutableLiveData<UserResult> = MutableLiveData()
    val userResultLiveData: LiveData<UserResult> = userResult

    private val weiXinPayData: MutableLiveData<WeiXinPayData> = MutableLiveData()
    val weiXinPayDataLiveData: LiveData<WeiXinPayData> = weiXinPayData

    private val activeState: MutableLiveData<Boolean> = MutableLiveData()
    val activeStateLiveData: LiveData<Boolean> = activeState

    fun checkActiveResult() {
        LogUtils.logWarning(tag, "checkActiveResult")
        val token: String = preRepo.activeKey
        // With no stored key this reports inactive at once and makes no network call.
        if (TextUtils.isEmpty(token)) {
            activeState.setValue(false)
            return
        }

        launchUI {
            val result: UserResult = netRepo.checkActiveKey(token)
            LogUtils.logWarning(tag, "checkActiveResult -- $result")

            // State 0 clears the stored key and reports false; any state other than 0 or 1 posts
            // nothing.
            if (result.state == 0) {
                preRepo.activeKey = ""
                activeState.setValue(false)
            } else if (result.state == 1) {
                activeState.setValue(true)
            }
        }
    }

    fun checkPayResult() {
        val payOrderId: String? = weiXinPayData.value?.orderid
        // Returns silently unless payWeiXin has stored an order and a login has set userId.
        if (TextUtils.isEmpty(payOrderId) || TextUtils.isEmpty(userId)) {
            return
        }
        launchUI {
            LogUtils.logWarning(tag, "checkPayResult -- $payOrderId , $userId")
            val result: PayResult = netRepo.queryPayResult(userId!!, payOrderId!!)
            LogUtils.logWarning(tag, "checkPayResult -- $result")

            // Code 2 stores the message as the key, and code 3 clears it; other codes change
            // nothing.
            if (result.code == 2) {
                preRepo.activeKey = result.message
                activeState.setValue(true)
            } else if (result.code == 3) {
                preRepo.activeKey = ""
                activeState.setValue(false)
            }
        }
    }

    private fun handleUserResult(result: UserResult) {
        LogUtils.logWarning(tag, "request result:$result")
        // State 0 keeps the message as userId for payment; state 1 stores the message as the key
        // and skips userResult.
        if (result.state == 0) {
            userId = result.message
            userResult.setValue(result)
        } else if (result.state == 1) {
            preRepo.activeKey = result.message
            activeState.setValue(true)
        }
    }

    fun loginByAccount(name: String, pwd: String) {
        launchUI {
            val result: UserResult = netRepo.login(3, name, pwd)
            handleUserResult(result)
        }
    }

    fun loginByWeiXin(code: String) {
        LogUtils.logWarning(tag, "微信登录")
        launchUI {
            val result: UserResult = netRepo.login(2, code, "")
            handleUserResult(result)
        }
    }

    fun payWeiXin() {
        launchUI {
            // This check runs inside the coroutine, so it reads userId when the coroutine starts.
            if (userId == null) {
                return@launchUI
            }
            val result: PayResult = netRepo.payWeiXin(userId!!)
            // Code 0 returns a key directly; code 1 returns order JSON, which is parsed into
            // WeiXinPayData; other codes post nothing.
            if (result.code == 0) {
                preRepo.activeKey = result.message
                activeState.setValue(true)
            } else if (result.code == 1) {
                LogUtils.logWarning(tag, "订单JSON：${result.message}")
                val data: WeiXinPayData =
                        Gson().fromJson(result.message, WeiXinPayData::class.java)
                weiXinPayData.setValue(data)
            }
        }
    }
}
