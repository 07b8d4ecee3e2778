/*
 * Builds the profile screen from fragment_mine: links to the about, policy and privacy-setting
 * screens, an ad-recommendation toggle, and a VIP purchase button driven by settings.activeKey.
 * The VIP flow runs through a one-time PermissionDialog, then a runtime permission request with
 * code 0 that onRequestPermissionsResult answers, then startVipPurchase. That method shows a toast
 * if VIP is already active, or otherwise opens vipManager's login dialog. vipManager is attached
 * in onCreate and released in onDestroy. On each resume it is asked to check a web pay order, and
 * the VIP label is refreshed from the stored key at the same time.
 */
package com.telrovik.mmbc.grop.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.dialog.PermissionDialog
import app.dialog.PrivacyDialog2
import app.data.RepositoryManager
import app.mine.cache.PrivacyResultHandler
import app.mine.cache.Permissions
import app.mine.cache.VipResultHandler
import app.stats.UserSettings
import app.util.AppUtils
import app.vip.WeChatPayHelper
import com.gyf.immersionbar.ImmersionBar
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.about.AboutActivity
import com.telrovik.mmbc.grop.ui.about.web.WebActivity
import com.telrovik.mmbc.grop.ui.main.view.MineItem
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class MineFragment : Fragment() {

    /**
     * The UserSettings repository is shared by the click handlers, onResume and MineClickListener.
     * activeKey, isApplyReadPermission, vipPrice and isAdRecommendApp are all read from it and
     * written back to it.
     */
    val settings = RepositoryManager.getInstance()
        .getRepository(UserSettings::class.java)
    /**
     * Lives as long as the fragment: it is attached to the host activity in onCreate and released
     * in onDestroy, not tied to the view.
     */
    val vipManager = WeChatPayHelper()


    /**
     * 启动 VIP 购买流程（需先申请读取手机状态权限）
     */
    @NeedsPermission(android.Manifest.permission.READ_PHONE_STATE)
    fun startVipPurchase() {
        // An already active key short-circuits the purchase with a toast. Only an empty key
        // reaches the login dialog.
        if (!TextUtils.isEmpty(settings.activeKey)) {
            Toast.makeText(requireActivity(), "您已经开通VIP", Toast.LENGTH_SHORT).show()
        } else {
            vipManager.showLoginDialog(3, VipResultHandler(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, where the fragment is already attached, so requireActivity() does not
        // throw here.
        vipManager.attachActivity(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }


    override fun onDestroy() {
        super.onDestroy()
        vipManager.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 授权通过后继续开通VIP流程
        if (requestCode == 0) {
            // The purchase continues only when every requested permission was granted. On any
            // denial nothing happens, and a later click skips the dialog because its flag is
            // already set.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startVipPurchase()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // view_status_bar is passed to ImmersionBar with the status bar height, so the top bar
        // stays clear of the system status bar.
        val views = arrayOf<View>(requireView().findViewById(R.id.view_status_bar))
        val hostActivity = activity
        // hostActivity!! holds during onResume, since the fragment is attached while resumed.
        ImmersionBar.setTitleBar(hostActivity, ImmersionBar.getStatusBarHeight(hostActivity!!), *views)
        // Refreshed on every resume so the label follows activeKey after returning from the
        // purchase flow. A non-empty key counts as VIP here and in both purchase entry points.
        if (!TextUtils.isEmpty(settings.activeKey)) {
            requireView().findViewById<TextView>(R.id.tv_mine_open_vip)
                .text = "成功开通VIP"
        } else {
            requireView().findViewById<TextView>(R.id.tv_mine_open_vip).text = "开通VIP"
        }
        // Back from a web pay page, its order is checked with the server.
        vipManager.checkWebPayOrder()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 先为“隐私政策”设置空点击监听
        requireView().findViewById<MineItem>(R.id.item_privacy).setOnClickListener(
            PRIVACY_NOOP
        )
        // 注册“关于我们”点击事件
        requireView().findViewById<LinearLayout>(R.id.item_about)
            .setOnClickListener(MineClickListener(0, this))
        // 注册“隐私政策”点击事件
        requireView().findViewById<MineItem>(R.id.item_privacy)
            .setOnClickListener(MineClickListener(1, this))
        // 注册“客户-隐私条款”点击事件
        requireView().findViewById<MineItem>(R.id.item_user_privacy)
            .setOnClickListener(MineClickListener(2, this))
        // 注册“反馈”点击事件
        requireView().findViewById<MineItem>(R.id.item_feedback).setOnClickListener(
            FEEDBACK_NOOP
        )
        // 注册“隐私设置”点击事件
        requireView().findViewById<MineItem>(R.id.item_close_privacy)
            .setOnClickListener(MineClickListener(3, this))
        // 开通VIP按钮点击事件
        requireView().findViewById<TextView>(R.id.tv_mine_open_vip).setOnClickListener {
            // isApplyReadPermission is set to true before the dialog is even shown. As a result,
            // the explanation dialog appears only on the first click, whether the user agrees or
            // not.
            if (!settings.isApplyReadPermission) {
                settings.isApplyReadPermission = true
                val permissionDialog = PermissionDialog(context, 1).apply {
                    callback = object : PermissionDialog.PermissionCallback {
                        override fun onResult(isAgree: Boolean) {
                            // Declining does nothing. The purchase is not started and no
                            // permission is requested.
                            if (isAgree) {
                                // 检查权限：若已授予，直接启动充值；若未授予，请求权限
                                if (PermissionUtils.hasSelfPermissions(
                                        requireActivity(),
                                        *Permissions.permissions
                                    )
                                ) {
                                    // 权限已授予，执行后续业务逻辑
                                    startVipPurchase()
                                } else {
                                    // 权限未授予，弹出系统权限申请对话框
                                    requestPermissions(
                                        Permissions.permissions,
                                        0
                                    )
                                }
                            }
                        }
                    }
                }
                permissionDialog.show()
                // The dialog is passed to bindLifecycle with the fragment as owner, unlike
                // showPrivacyDialog, which passes the activity.
                AppUtils.bindLifecycle(permissionDialog, this)
                // Ends this click after the dialog is shown. The purchase continues only from the
                // dialog callback or from the permission result.
                return@setOnClickListener
            }
            // Later clicks repeat startVipPurchase's check directly, without checking the
            // permission again.
            if (!TextUtils.isEmpty(settings.activeKey)) {
                Toast.makeText(requireActivity(), "您已经开通VIP", Toast.LENGTH_SHORT).show()
            } else {
                vipManager.showLoginDialog(3, VipResultHandler(this))
            }
        }
        // 设置VIP价格
        requireView().findViewById<TextView>(R.id.tv_mine_vip_price).text =
            AppUtils.formatPrice(settings.vipPrice).toString()
        // 设置广告推荐开关
        requireView().findViewById<Switch>(R.id.switch_ad).isChecked =
            settings.isAdRecommendApp
        // 注册广告推荐区域（图标+文字）的点击事件
        requireView().findViewById<LinearLayout>(R.id.ll_left_user_ad)
            .setOnClickListener(MineClickListener(4, this))

        // The top area and the VIP block are removed from the layout, and the spacer is shown in
        // their place.
        requireView().findViewById<RelativeLayout>(R.id.rel_top).visibility =
            View.GONE

        requireView().findViewById<LinearLayout>(R.id.ll_vip_mine).visibility =
            View.GONE

        requireView().findViewById<LinearLayout>(R.id.ll_space).visibility =
            View.VISIBLE

        // The ad row is hidden right after its listener is registered above. The listener stays
        // attached in case the row is made visible again.
        requireView().findViewById<LinearLayout>(R.id.ll_left_user_ad).visibility =
            View.GONE

    }


    /**
     * Private, so these no-op listeners are used only inside this fragment.
     */
    private companion object {
        /**
         * “隐私政策”空点击监听器，不执行任何操作
         */
        val PRIVACY_NOOP = View.OnClickListener {

        }

        /**
         * “反馈”空点击监听器，不执行任何操作
         */
        val FEEDBACK_NOOP = View.OnClickListener {
        }
    }

    fun showPrivacyDialog() {
        // PrivacyDialog2 gets a PrivacyResultHandler bound to this fragment as its callback, so
        // the fragment handles the dialog's result.
        val builder = PrivacyDialog2(activity).apply {
            callback = PrivacyResultHandler(this@MineFragment)
        }
        builder.show()
        // Binding is skipped when the fragment has no activity, but the dialog has already been
        // shown by then.
        activity?.let { AppUtils.bindLifecycle(builder, it) }
    }

    /**
     * Maps a profile item position to its action. Positions 0 to 4 cover the about screen, the two
     * web pages, the privacy dialog and the ad toggle.
     */
    class MineClickListener(
        private val position: Int,
        private val fragment: MineFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (position) {
                0 -> fragment.startActivity(
                    Intent(
                        fragment.requireActivity(),
                        AboutActivity::class.java
                    )
                )

                // Positions 1 and 2 both open WebActivity, each with its own fixed page address.
                1 -> WebActivity.launch(
                    fragment.requireContext(),
                    "http://www.site.example/html/privacy/privacy_1003.html"
                )

                2 -> WebActivity.launch(
                    fragment.requireContext(),
                    "https://docs.qq.com/doc/EXAMPLE_DOCUMENT"
                )

                3 -> fragment.showPrivacyDialog()
                // 处理广告推荐开关
                4 -> {
                    // Flips the stored switch, then shows the stored value.
                    fragment.settings.isAdRecommendApp =
                        !fragment.settings.isAdRecommendApp
                    // The switch is set from the stored value instead of being flipped on its own,
                    // so the switch and the setting cannot drift apart.
                    fragment.requireView().findViewById<Switch>(R.id.switch_ad).isChecked =
                        fragment.settings.isAdRecommendApp
                }

                else -> throw NullPointerException()
            }
        }
    }
}
