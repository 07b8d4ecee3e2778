/*
 * Binds an account through a dialog that reports each result to callback as a code, a name and a
 * password. accountLogin picks one of two layouts, refreshLoginMode applies it, and
 * AccountBindClickListener flips it or submits the form. The views exist only after setContentView
 * in onCreate.
 */
package app.vip

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R

class AccountBindDialog(
    context: Context,
    val callback: (Int, String, String) -> Unit
) : Dialog(context) {
    /**
     * True shows the third-party row; false shows the mobile and password fields and the submit
     * button.
     */
    var accountLogin = true

    /**
     * Every branch sets the same five views, so repeated calls just mirror accountLogin, and the
     * switch label names the other mode.
     */
    fun refreshLoginMode() {
        if (accountLogin) {
            findViewById<LinearLayout>(R.id.ll_bind_other).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bind_mobile).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bind_password).visibility = View.GONE
            findViewById<TextView>(R.id.text_bind_active).visibility = View.GONE
            findViewById<TextView>(R.id.text_bind_switch).text = "使用账号密码"
        } else {
            findViewById<LinearLayout>(R.id.ll_bind_other).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bind_mobile).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bind_password).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_bind_active).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_bind_switch).text = "使用第三方账号"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_vip_account_bind)

        refreshLoginMode()

        findViewById<TextView>(R.id.text_bind_switch).setOnClickListener(
            AccountBindClickListener(0, this)
        )

        findViewById<LinearLayout>(R.id.ll_bind_qq).setOnClickListener(
            NoOpClickListener
        )

        findViewById<LinearLayout>(R.id.ll_bind_wechat).setOnClickListener(
            AccountBindClickListener(1, this)
        )

        // -1 tells the callback that the dialog was cancelled
        setOnCancelListener {
            // Reached by a back press or an outside touch, not by the dismiss() calls in the click
            // listener, so each path reports only once.
            callback.invoke(-1, "", "")
        }

        findViewById<TextView>(R.id.text_bind_active).setOnClickListener(
            AccountBindClickListener(2, this)
        )
    }

    override fun show() {
        super.show()

        // Width becomes screen width minus 40 dp; if that is 120 px on a 1080 px screen, the
        // dialog is 960 px wide.
        window?.attributes?.let { attributes ->
            attributes.width = AppUtils.getScreenWidth() - AppUtils.dpToPx(40.0f)
            window?.attributes = attributes
        }
    }
}
