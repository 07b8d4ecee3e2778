package com.telrovik.mmbc.grop

import android.view.View
import app.vip.PayDialog
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.droicatpad.wxapi.WXEntryActivity
import com.telrovik.mmbc.droicatpad.wxapi.WXPayEntryActivity
import com.telrovik.mmbc.grop.TestSupport.settings
import com.telrovik.mmbc.grop.TestSupport.waitUntil
import com.telrovik.mmbc.grop.init.WeiXinUtil
import com.telrovik.mmbc.grop.ui.vip.VipDetailActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VipTest : AppTest() {
    @Test
    fun detailScreenLogsInRequestsAWeChatPayAndChecksTheResult() {
        val activity = Robolectric.buildActivity(VipDetailActivity::class.java).setup().get()
        // A fresh screen shows the activate button and hides the active-VIP content.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.text_active_vip).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.text_content_active).visibility)

        activity.findViewById<View>(R.id.text_active_vip).performClick()
        TestSupport.logInWithAccount("bob", "pw")
        // The login answer comes from the backend off the main thread, so the pay dialog only
        // appears after the looper has run.
        waitUntil { ShadowDialog.getLatestDialog() is PayDialog }

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_pay_wechat).performClick()
        waitUntil { activity.viewModel.weiXinPayDataLiveData.value != null }
        assertEquals("Sign=WXPay", activity.viewModel.weiXinPayDataLiveData.value!!.`package`)

        // the stand-in leaves the order unpaid: the result check clears the stored key
        settings.activeKey = "pending"
        // Only create() is needed, since onResp is called directly; errCode 0 reports a successful
        // payment from WeChat.
        Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get().onResp(PayResp().apply { errCode = 0 })
        waitUntil { settings.activeKey.isEmpty() }
        assertEquals(false, activity.viewModel.activeStateLiveData.value)
    }

    @Test
    fun weChatCallbacksReachTheReceivers() {
        val heard = mutableListOf<Pair<String, String>>()
        // The lambda gets each relayed response's type and code, so the list records what reached
        // the receivers and in what order.
        WeiXinUtil(RuntimeEnvironment.getApplication()) { type, code -> heard += type to code }.register()

        // a refused login reaches no listener
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
            .onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
            .onResp(SendAuth.Resp().apply { code = "abc" })
        // A pay response is relayed with its errCode as text, here "-2".
        Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get()
            .onResp(PayResp().apply { errCode = -2 })
        waitUntil { heard.size == 2 }
        // Only two entries arrive: the denied login adds nothing, and the login code comes before
        // the pay code.
        assertEquals(listOf(WeiXinUtil.RECEIVE_LOGIN_RESP to "abc", WeiXinUtil.RECEIVE_PAY_RESP to "-2"), heard)
    }
}
