/*
 * Receives WeChat's callbacks. The incoming intent goes to the WeChat API with this activity as
 * its handler, and onResp decides which app broadcast, if any, goes out.
 */
package com.telrovik.mmbc.droicatpad.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.telrovik.mmbc.grop.init.WeiXinUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat answers the app here: the code of an accepted login and a pay result go on to
 * WeiXinUtil's receivers as the app's own broadcasts.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, WeiXinUtil.APP_ID, true).handleIntent(intent, this)
        // finish() follows handleIntent at once, so the activity never keeps a screen of its own.
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp) {
        // The order of the cases matters. A login response with an error fails the first case and,
        // not being a pay command, reaches else and sends nothing. A pay response is forwarded
        // whatever its errCode.
        val answer = when {
            resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK -> Intent(WeiXinUtil.RECEIVE_LOGIN_RESP).putExtra("code", resp.code)
            resp.type == ConstantsAPI.COMMAND_PAY_BY_WX ->
                Intent(WeiXinUtil.RECEIVE_PAY_RESP).putExtra("code", resp.errCode)
            else -> return
        }
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(answer.setPackage(packageName))
    }
}
