/*
 * Runs one payment step chosen by mode against the shared WeChatPayHelper and reports the outcome
 * through its callback on the main thread. Mode 1 asks payRepo.payWeiXin, then either stores an
 * activation key or hands parsed order data to weiXinUtil. Mode 2 queries the order, runs Alipay's
 * PayTask off the main thread, then confirms with queryPayResult. Mode 3 delegates to
 * createPayOrder. All shared state lives on the helper: results write vipService.activeKey and
 * orderId, network errors report 201 with their message and other exceptions report 202.
 */
package app.vip

import app.log.LogUtils
import app.log.PayResult2
import app.net.NetworkException
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.telrovik.mmbc.grop.repo.net.model.PayResult
import com.telrovik.mmbc.grop.ui.vip.WeiXinPayData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VipPayCoroutine(
    private val presenter: WeChatPayHelper,
    private val mode: Int,
    private val orderNo: String?
) {

    /**
     * A mode other than 1, 2 or 3 does nothing and reports nothing.
     */
    suspend fun start() {
        try {
            when (mode) {
                1 -> {
                    val result = presenter.payRepo.payWeiXin(orderNo!!)
                    handleWeChat(result)
                }

                2 -> {
                    val result = presenter.payRepo.queryOrderStatus(orderNo!!)
                    handleAlipay(result)
                }

                3 -> {
                    presenter.createPayOrder(orderNo)
                }
            }
        } catch (e: NetworkException) {
            notifyCallback(201, e.message)
        } catch (e: Exception) {
            notifyCallback(202, "请求失败")
        }
    }

    private suspend fun handleWeChat(result: PayResult) {
        when (result.code) {
            0 -> {
                // Code 0 means no payment step is needed, so the returned message is stored as the
                // key and 200 is reported.
                presenter.vipService.activeKey = result.message
                notifyCallback(200, "VIP已开通")
            }

            1 -> {
                LogUtils.logWarning("", "订单JSON：${result.message}")
                // Code 1 carries JSON order data, and its orderid is kept on the helper for later
                // lookups; any other code falls through without a callback.
                val data = Gson().fromJson(result.message, WeiXinPayData::class.java)
                presenter.orderId = data.orderid
                presenter.weiXinUtil?.requestPay(data)
            }
        }
    }

    private suspend fun handleAlipay(result: PayResult) {
        when {
            result.code == 0 -> {
                presenter.vipService.activeKey = result.message
                notifyCallback(200, "VIP已开通")
            }

            result.code == 1 && !result.message.isNullOrEmpty() -> {
                LogUtils.logWarning("", "支付宝订单参数：${result.message}")
                // payV2 is a synchronous SDK call, so it runs on the IO dispatcher; a null
                // activity throws here and ends up reported as 202.
                val payResult = withContext(Dispatchers.IO) {
                    PayTask(presenter.activity!!).payV2(result.message, true)
                }
                LogUtils.logWarning("VipDetailActivity", "aliPay result:$payResult")
                val payResultData = PayResult2(payResult)
                // Only status "9000" goes on to the server check; any other status clears the key
                // and reports 201.
                if (payResultData.resultStatus == "9000") {
                    val orderId = payResultData.outTradeNo
                    presenter.orderId = orderId
                    if (!orderId.isNullOrEmpty() && !orderNo.isNullOrEmpty()) {
                        val pay = presenter.payRepo.queryPayResult(orderNo, orderId)
                        // A server code other than 2 or 3, or a missing order id, leaves the key
                        // unchanged and sends no callback.
                        when (pay.code) {
                            2 -> {
                                presenter.vipService.activeKey = pay.message!!
                                notifyCallback(200, "VIP开通成功")
                            }
                            3 -> {
                                presenter.vipService.activeKey = ""
                                notifyCallback(201, "支付失败")
                            }
                        }
                    }
                } else {
                    presenter.vipService.activeKey = ""
                    notifyCallback(201, "订单支付失败")
                }
            }
        }
    }

    private suspend fun notifyCallback(code: Int, message: String) {
        // The callback runs on Main so listeners can touch views; a null callback drops the
        // result.
        withContext(Dispatchers.Main) {
            presenter.callback?.invoke(code, message)
        }
    }
}
