/*
 * Starts a WeChat payment on VipDetailActivity's view model for code 1; every other code,
 * including 2 and 3, is ignored.
 */
package app.vip

import com.telrovik.mmbc.grop.ui.vip.VipDetailActivity

class VipPayHandler(
    private val activity: VipDetailActivity
) : Function1<Int, Unit> {

    override fun invoke(kind: Int) {
        when (kind) {
            1 -> {
                activity.viewModel.payWeiXin()
            }
        }
    }
}
