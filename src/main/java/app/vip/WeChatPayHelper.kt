/*
 * Drives VIP login and payment for one attached FragmentActivity. attachActivity registers a
 * WeiXinUtil listener that starts the pay-result check or the activation coroutine.
 * showLoginDialog opens an AccountBindDialog whose choice leads to WeChat login or to
 * account-password ordering. createPayOrder opens a web pay page, and checkWebPayOrder later
 * checks that order. Outcomes reach callback as a code and a message on the main thread.
 * attachActivity must come before the other calls, and release clears the per-activity state.
 */
package app.vip

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.data.RepositoryManager
import app.net.NetRepository
import app.net.NetworkException
import app.stats.UserSettings
import app.log.LogUtils
import com.telrovik.mmbc.grop.App
import com.telrovik.mmbc.grop.init.WeiXinUtil
import com.telrovik.mmbc.grop.ui.about.web.WebActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

class WeChatPayHelper {

    val vipService: UserSettings = RepositoryManager.getInstance().getRepository(UserSettings::class.java)
    val payRepo: NetRepository = RepositoryManager.getInstance().getRepository(NetRepository::class.java)

    var activity: FragmentActivity? = null
    var weiXinUtil: WeiXinUtil? = null
    var loadingDialog: AccountBindDialog? = null

    var openId: String? = null
    var orderId: String? = null
    var callback: ((Int, String) -> Unit)? = null
    var requestType = 0
    /** Set while a web-pay order waits for its one check, once the user is back from its pay page. */
    var webPayPending = false

    fun attachActivity(activity: FragmentActivity) {
        // The previous dialog and listener are dropped first. A finishing or destroyed activity
        // therefore leaves the helper detached, with no activity at all.
        release()
        if (activity.isFinishing || activity.isDestroyed) return

        this.activity = activity
        weiXinUtil = WeiXinUtil(activity) { action, code ->
            // Only react to responses that belong to the current request
            if (DialogCounter.counter == requestType) {
                if (action == "com.mz.wx.pay.resp") {
                    // A pay response is ignored unless both ids are set, so no result check runs
                    // without a known order and user.
                    if (!orderId.isNullOrEmpty() && !openId.isNullOrEmpty()) {
                        activity.lifecycleScope.launch(Dispatchers.IO) { payResultCoroutine() }
                    }
                } else if (action == "com.mz.wx.login.resp") {
                    activity.lifecycleScope.launch(Dispatchers.IO) { VipActivateCoroutine(this@WeChatPayHelper, code) }
                }
            }
        }.apply { register() }
    }

    suspend fun createPayOrder(pid: String?) {
        // A null or empty pid returns without invoking callback.
        if (pid.isNullOrEmpty()) return

        try {
            val result = payRepo.createOrder(1003, pid)
            if (result.code == 1) {
                LogUtils.logWarning("DEV", "create pay result:" + result.message)
                // A message that is not valid JSON throws here and is reported through the generic
                // catch as code 202.
                val json = JSONObject(result.message)
                val payUrl = json.optString("payUrl")
                val orderId = json.optString("orderId")
                // Only payUrl decides success. optString gives an empty string for a missing
                // orderId, so the stored order id may be empty while the page still opens.
                if (!payUrl.isNullOrEmpty()) {
                    this.orderId = orderId
                    webPayPending = true
                    activity?.let { WebActivity.launch(it, payUrl) }
                } else {
                    Toast.makeText(App.instance, "支付创建失败", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Failure codes are 202 for a rejected or failed request and 201 for a
                // NetworkException, which carries its own message.
                withContext(Dispatchers.Main) { callback?.invoke(202, "订单创建失败") }
            }
        } catch (e: NetworkException) {
            withContext(Dispatchers.Main) { callback?.invoke(201, e.message) }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { callback?.invoke(202, "请求失败") }
        }
    }

    /**
     * Checks the web-pay order once with the server, when the user is back from its pay page.
     */
    fun checkWebPayOrder() {
        if (!webPayPending) return
        // The flag is cleared before launching, so repeated calls after a single order trigger at
        // most one check.
        webPayPending = false
        activity?.lifecycleScope?.launch(Dispatchers.IO) { payResultCoroutine(true) }
    }

    fun showLoginDialog(type: Int, callback: ((Int, String) -> Unit)?) {
        // The request type is recorded before the early returns, so listener responses tagged with
        // an older type are filtered out even when no dialog opens.
        DialogCounter.counter = type
        requestType = type
        val activity = activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        val key2 = vipService.activeKey
        // A stored activeKey blocks the dialog, and the callback is neither stored nor invoked.
        if (!key2.isNullOrEmpty()) {
            Toast.makeText(activity, "您已经开通VIP,请勿重复点击", Toast.LENGTH_SHORT).show()
            return
        }

        this.callback = callback

        loadingDialog = AccountBindDialog(activity) { loginType, name, pwd ->
            when (loginType) {
                0 -> { // 微信登录
                    Timber.tag("WeiXinUtil").i("requestLoginAuth")
                    weiXinUtil?.requestLoginAuth()
                }
                1 -> { // 账号密码登录
                    // The callback is read from the field when the button is pressed, so it is
                    // whatever was last stored or cleared by release.
                    this.activity!!.lifecycleScope.launch(Dispatchers.IO) { vipOrderCoroutine(this@WeChatPayHelper, this@WeChatPayHelper.callback, name, pwd) }
                }
            }
        }.apply { show() }
    }

    fun release() {
        // The dialog is dismissed and the listener unregistered before the references are nulled,
        // so neither outlives the activity.
        loadingDialog?.dismiss()
        loadingDialog = null
        weiXinUtil?.unregister()
        weiXinUtil = null
        activity = null
        openId = null
        orderId = null
        webPayPending = false
        callback = null
    }
}
