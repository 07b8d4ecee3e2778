/*
 * Turns a login choice into an action on VipDetailActivity; any code other than 0 and 1, such as
 * -1, is ignored.
 */
package app.vip

import com.telrovik.mmbc.grop.ui.vip.VipDetailActivity

class VipLoginHandler(
    private val activity: VipDetailActivity
) : Function3<Int, String, String, Unit> {

    // 0: WeChat login, 1: login with account name and password
    override fun invoke(kind: Int, name: String, pwd: String) {
        when (kind) {
            0 -> {
                // Nothing happens when weiXinUtil is null.
                activity.weiXinUtil?.requestLoginAuth()
            }
            1 -> {
                activity.viewModel.loginByAccount(name, pwd)
            }
        }
    }
}
