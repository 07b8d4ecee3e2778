/*
 * Logs in through the pay repository with a token and acts on the returned state, switching to the
 * main dispatcher for every dialog or callback step.
 */
package app.vip

import app.net.NetworkException
import com.telrovik.mmbc.grop.repo.net.model.UserResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VipActivateCoroutine(helper: WeChatPayHelper, token: String) {
    try {
        val user: UserResult = helper.payRepo.login(2, token, "")
        // State 0 keeps the message as openId and offers payment choices, but only while activity
        // is non-null.
        if (user.state == 0) {
            helper.openId = user.message
            withContext(Dispatchers.Main) {
                helper.activity?.let { PaySelectDialog(it, OptionSelectedHandler(helper, user.message)).show() }
            }
        }

        // State 1 stores the message as the active key and reports 200; any other state does
        // nothing.
        if (user.state == 1) {
            helper.vipService.activeKey = user.message
            withContext(Dispatchers.Main) {
                helper.callback?.invoke(
                    200,
                    "VIP已开通",
                )
            }
        }
    } catch (e: NetworkException) {
        // Network errors report 201 with their message; any other exception reports 202.
        withContext(Dispatchers.Main) {
            helper.callback?.invoke(
                201,
                e.message,
            )
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            helper.callback?.invoke(
                202,
                "请求失败",
            )
        }
    }
}
