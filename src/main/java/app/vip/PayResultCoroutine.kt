package app.vip

import app.net.NetworkException
import com.telrovik.mmbc.grop.repo.net.model.PayResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reports to callback on the main thread: 200 on success, 201 on failure or a server error, and
 * 202 on any other exception. A web-pay order is asked about on its own endpoint.
 */
suspend fun WeChatPayHelper.payResultCoroutine(webPay: Boolean = false) {
    try {
        // A null openId or orderId throws, which is reported as 202.
        val payResult: PayResult =
            if (webPay) payRepo.queryZyfPayResult(openId!!, orderId!!) else payRepo.queryPayResult(openId!!, orderId!!)
        when (payResult.code) {
            2 -> {
                // The message is stored as the active key and must not be null.
                vipService.activeKey = payResult.message!!
                withContext(Dispatchers.Main) {
                    callback?.invoke(200, "VIP开通成功")
                }
            }
            3 -> {
                vipService.activeKey = ""
                withContext(Dispatchers.Main) {
                    callback?.invoke(201, "支付失败")
                }
            }
            else -> return
        }
    } catch (e: NetworkException) {
        withContext(Dispatchers.Main) {
            callback?.invoke(201, e.message)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            callback?.invoke(202, "请求失败")
        }
    }
}
