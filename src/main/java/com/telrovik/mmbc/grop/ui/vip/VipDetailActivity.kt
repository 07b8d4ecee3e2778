/*
 * A screen for VIP status with a close button and an activate button. The activate button opens an
 * account-bind dialog. A WeiXinUtil receiver passes WeChat pay responses and login responses to
 * the view model. Observers on the view model's LiveData open a pay dialog, send pay data back to
 * WeiXinUtil, and switch between the active and inactive layouts. Each dialog opened here is kept
 * in a map, and onDestroy dismisses any that are still showing.
 */
package com.telrovik.mmbc.grop.ui.vip

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.init.WeiXinUtil

import app.log.LogUtils
import app.vip.AccountBindDialog
import app.vip.PayDialog
import app.vip.VipLoginHandler
import app.vip.VipPayHandler
import app.util.ViewModelFactory

import com.gyf.immersionbar.ImmersionBar

@Suppress("MemberVisibilityCanBePrivate")
class VipDetailActivity : AppCompatActivity() {

    private val logTag = "VipDetailActivity"

    /**
     * Dialogs are keyed by name, and opening a new one under the same key replaces the stored
     * entry.
     */
    private val dialogs: HashMap<String, Dialog> = HashMap()
    val viewModel:VipDetailViewModel by viewModels { ViewModelFactory() }
    var weiXinUtil: WeiXinUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_detail)
        ImmersionBar.with(this).init()
        findViewById<ImageView>(R.id.image_vip_close).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.text_active_vip).setOnClickListener {
            val accountDialog = AccountBindDialog(this, VipLoginHandler(this))
            accountDialog.show()
            dialogs["accountDialog"] = accountDialog
        }

        // The callback receives an action string and a code. Actions other than the two listed are
        // ignored. register() runs before the instance is stored in the field.
        val weiXinUtil = WeiXinUtil(this) { action, code ->
            when (action) {
                "com.mz.wx.pay.resp" -> viewModel.checkPayResult()
                "com.mz.wx.login.resp" -> viewModel.loginByWeiXin(code)
            }
        }.also { it.register() }
        this.weiXinUtil = weiXinUtil

        viewModel.userResultLiveData.observe(this) {
            // A state of 0 opens the pay dialog. Any other state does nothing here.
            if(it.state == 0) {
                val dialog = PayDialog(this, VipPayHandler(this)).apply { show() }
                LogUtils.logWarning(logTag, "showPayDialog -- ${dialog.isShowing}")
                dialogs["payDialog"] = dialog
            }
        }
        viewModel.weiXinPayDataLiveData.observe(this) {
            // This reads the field, which onDestroy sets to null.
            this.weiXinUtil?.requestPay(it)
        }
        viewModel.activeStateLiveData.observe(this) {
            // When active is true, the activate button and VIP content are hidden and the active
            // text is shown. When it is false, the reverse happens.
            if(it) {
                findViewById<TextView>(R.id.text_active_vip).visibility = View.GONE
                findViewById<TextView>(R.id.text_content_active).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_content_vip).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.text_active_vip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.text_content_active).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_content_vip).visibility = View.VISIBLE
            }
        }
        // This runs after all observers are attached, so its result updates the views.
        viewModel.checkActiveResult()
    }

    override fun onDestroy() {
        // Dismissing dialogs that are still showing keeps them from staying attached to a
        // destroyed activity.
        for((_, dialog) in dialogs) {
            if(dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialogs.clear()
        super.onDestroy()
        // Unregistering stops WeChat responses from reaching the view model after the activity is
        // destroyed.
        weiXinUtil?.unregister()
        weiXinUtil = null
    }
}
