/*
 * Handles a VIP request result by always toasting the message. On code 200 with a non-empty
 * settings.activeKey, it changes the open-VIP label in the fragment's view to the success text.
 */
package app.mine.cache

import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.main.fragment.MineFragment

class VipResultHandler(private val fragment: MineFragment) : Function2<Int, String, Unit> {
    override fun invoke(code: Int, msg: String) {
        Toast.makeText(
            fragment.context,
            msg, Toast.LENGTH_SHORT
        ).show()

        // 修改状态
        if (code == 200) {
            if (!TextUtils.isEmpty(fragment.settings.activeKey)) {
                // requireView throws if the fragment's view is gone by the time the result
                // arrives.
                val openVipText = fragment.requireView().findViewById<TextView>(R.id.tv_mine_open_vip)

                openVipText.text = "成功开通VIP"
            }


        }
    }
}
