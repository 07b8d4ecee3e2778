/*
 * Wraps the WeChat open SDK for login and payment: register() registers the app id and two
 * receivers, requestLoginAuth and requestPay send SDK requests, and results come back as
 * broadcasts that respReceiver forwards to codeListener with the action as the type. register()
 * must run before unregister(), since unregisterReceiver throws for a receiver that was never
 * registered.
 */
package com.telrovik.mmbc.grop.init

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.telrovik.mmbc.grop.ui.vip.WeiXinPayData
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信工具类，需要context类型，建议使用application类型
 * 如果在activity里使用，要及时在onDestroy或onPause时终结接收器（receiver）
 */
@Keep
class WeiXinUtil(
    private val context: Context,
    private val codeListener: (type: String, code: String) -> Unit
) {
    companion object {
        private const val TAG = "WeiXinUtil"

        const val APP_ID = "YOUR_WECHAT_APP_ID"

        /** 接收支付结果和登录code的广播action */
        const val RECEIVE_PAY_RESP = "com.mz.wx.pay.resp"
        const val RECEIVE_LOGIN_RESP = "com.mz.wx.login.resp"
    }

    /**
     * Created once per instance with signature checking turned on by the third argument.
     */
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context, APP_ID, true)

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Re-registers the app id whenever WeChat sends this refresh broadcast.
            if (intent.action == "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP") {
                wxApi.registerApp(APP_ID)
            }
        }
    }

    private val respReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == RECEIVE_LOGIN_RESP) {
                // A login broadcast without a code extra reaches the listener as an empty string;
                // a pay broadcast without one falls back to 0, so it arrives as "0".
                codeListener(RECEIVE_LOGIN_RESP, intent.getStringExtra("code") ?: "")
            } else if (intent.action == RECEIVE_PAY_RESP) {
                codeListener(RECEIVE_PAY_RESP, intent.getIntExtra("code", 0).toString())
            }
        }
    }

    fun register() {
        wxApi.registerApp(APP_ID)
        // 将应用的appId注册到微信
        val intentFilter = IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")

        //建议动态监听微信启动广播进行注册到微信
        context.registerReceiver(receiver, intentFilter)

        val respFilter = IntentFilter(RECEIVE_LOGIN_RESP)
        respFilter.addAction(RECEIVE_PAY_RESP)
        // Not exported, so only this app can deliver login and pay results to this receiver.
        ContextCompat.registerReceiver(
            context,
            respReceiver,
            respFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    fun requestLoginAuth() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "none"
        wxApi.sendReq(req)
    }

    fun requestPay(data: WeiXinPayData) {
        val req = PayReq()
        req.appId = data.appid
        req.partnerId = data.partnerid
        req.prepayId = data.prepayid
        req.packageValue = data.`package`
        req.nonceStr = data.noncestr
        req.timeStamp = data.timestamp
        req.sign = data.sign
        wxApi.sendReq(req)
    }

    /**
     * Both receivers are removed through the same context they were registered with in register().
     */
    fun unregister() {
        context.unregisterReceiver(receiver) // 结束广播
        context.unregisterReceiver(respReceiver)
    }


}
