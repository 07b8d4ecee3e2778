/*
 * Runs the chosen pay option as a background VipPayCoroutine on the helper activity's lifecycle
 * scope, skipping it when no activity is attached.
 */
package app.vip

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OptionSelectedHandler(val helper: WeChatPayHelper, val content: String?) : (Int) -> Unit {
    override fun invoke(type: Int) {
        val activity = helper.activity ?: return
        activity.lifecycleScope.launch(Dispatchers.IO) {
            VipPayCoroutine(helper, type, content).start()
        }
    }
}
