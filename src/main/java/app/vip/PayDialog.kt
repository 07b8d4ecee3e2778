/*
 * Shows a payment dialog whose only wired choice is the WeChat row, which dismisses the dialog and
 * then calls onSelected with 1. After the dialog is shown, show sets its width to the screen width
 * minus 40 dp.
 */
package app.vip

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R

class PayDialog(
    context: Context,
    val onSelected: (Int) -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_vip_pay_dialog)

        findViewById<LinearLayout>(R.id.ll_pay_wechat).setOnClickListener(View.OnClickListener {
            dismiss()
            onSelected.invoke(1)
        })
    }

    override fun show() {
        super.show()

        window?.attributes?.let { attributes ->
            attributes.width = AppUtils.getScreenWidth() - AppUtils.dpToPx(40.0f)
            window?.attributes = attributes
        }
    }
}
