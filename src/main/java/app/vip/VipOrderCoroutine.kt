/*
 * Calls payRepo's login and acts on the returned state on the main thread. State 0 stores the
 * message as openId and shows a PaySelectDialog. State 1 stores it as activeKey and reports 200.
 * Failures report 201 or 202, and any other state does nothing.
 */
package app.vip

import app.net.NetworkException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 请求VIP订单并按返回状态处理
 * @param helper WeChatPayHelper 实例
 * @param callback 回调 (state, msg)
 * @param productId 产品ID
 * @param orderNo 订单编号
 */
suspend fun vipOrderCoroutine(
    helper: WeChatPayHelper,
    callback: ((state: Int, msg: String) -> Unit)?,
    productId: String?,
    orderNo: String?
) {
    try {
        // A null productId or orderNo makes !! throw NullPointerException, which the last catch
        // reports as 202.
        val result = helper.payRepo.login(3, productId!!, orderNo!!)
        if (result.state == 0) {
            // 需要支付
            helper.openId = result.message
            withContext(Dispatchers.Main) {
                helper.activity?.let { act ->
                    PaySelectDialog(act, OptionSelectedHandler(helper, result.message)).show()
                }
            }
        } else if (result.state == 1) {
            // 已开通VIP
            helper.vipService.activeKey = result.message
            withContext(Dispatchers.Main) {
                callback?.invoke(200, "VIP已开通")
            }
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
