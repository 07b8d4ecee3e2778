/*
 * Routes clicks in the account-binding dialog by kind: 0 flips between its two login layouts, 1
 * closes it and reports code 0, and 2 reports code 1 with the typed credentials.
 */
package app.vip

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.telrovik.mmbc.droicatpad.R

class AccountBindClickListener(
    private val kind: Int,
    private val dialog: AccountBindDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                dialog.accountLogin = !dialog.accountLogin
                dialog.refreshLoginMode()
            }
            1 -> {
                dialog.dismiss()
                dialog.callback.invoke(0, "", "")
            }
            2 -> {
                val name = dialog.findViewById<EditText>(R.id.edit_name).text.toString().trim()
                val pwd = dialog.findViewById<EditText>(R.id.edit_pwd).text.toString().trim()
                // Input that is blank after trimming keeps the dialog open and reports nothing.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
                    dialog.dismiss()
                    dialog.callback.invoke(1, name, pwd)
                }
            }
        }
    }
}
