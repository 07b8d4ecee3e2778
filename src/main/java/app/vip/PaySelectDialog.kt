/*
 * Lets the user choose a payment method and reports the choice through onSelected via
 * PaySelectClickListener. The WeChat row gives 3 and the ali row gives 2, and the row that
 * paySupportType rules out is hidden.
 */
package app.vip

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.data.RepositoryManager
import app.stats.UserSettings
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R
import androidx.appcompat.app.AppCompatDialog

class PaySelectDialog(
    context: Context,
    val onSelected: (Int) -> Unit
) : AppCompatDialog(context, 0) {

    /**
     * Read once when the dialog is built, from the shared repository manager.
     */
    val payViewModel: UserSettings =
        RepositoryManager.getInstance().getRepository(UserSettings::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_vip_pay_select_dialog)

        // A value of 1 hides the ali row and 2 hides the WeChat row; any other value leaves both
        // rows visible.
        when (payViewModel.paySupportType) {
            1 -> findViewById<LinearLayout>(R.id.ll_pay_ali).visibility = View.GONE
            2 -> findViewById<LinearLayout>(R.id.ll_pay_wechat).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.ll_pay_wechat).setOnClickListener(
            PaySelectClickListener(0, this)
        )

        findViewById<LinearLayout>(R.id.ll_pay_ali).setOnClickListener(
            PaySelectClickListener(1, this)
        )
    }

    override fun show() {
        super.show()

        window?.attributes?.let { attributes ->
            attributes.width = AppUtils.getScreenWidth() - AppUtils.dpToPx(40.0f)
            window?.attributes = attributes
        }
    }
}
