/*
 * Two-stage permission screen shown before SplashActivity. onCreate first shows the
 * device-permission explanation. If Permissions.permissions are already held, it moves straight to
 * the storage stage; otherwise it requests them with code 5. The result handler continues from
 * code 5 to requestStoragePermissions and from code 6 to startMainAfterInit whether or not the
 * permissions were granted, so a denial never stops startup. startMainAfterInit initialises the
 * statistics SDK on the application instance, then launches SplashActivity and finishes.
 */
package com.telrovik.mmbc.grop.ui

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.App
import app.mine.cache.Permissions
import com.telrovik.mmbc.grop.dialog.requestStoragePermissions
import app.channel.ChannelReader
import app.log.LogUtils
import com.umeng.commonsdk.UMConfigure
import androidx.appcompat.app.AppCompatActivity
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class SplashPermissionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_permission)
        // The device text is set before the check, so the labels are filled even when the check
        // switches straight to the storage text.
        showPermissionInfo(0)
        //判断是否有权限
        if (PermissionUtils.hasSelfPermissions(this, *Permissions.permissions)) {
            showPermissionInfo(1)
            requestStoragePermissions(this)
        } else {
            // Request code 5 must match the first branch of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, Permissions.permissions, 5)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any request code other than 5 or 6 is ignored, and the activity stays open.
        when (requestCode) {
            5 -> {
                // Both branches run the same two steps, so the grant result only affects which
                // comment applies, not the flow.
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    showPermissionInfo(1)
                    requestStoragePermissions(this)
                } else {
                    //去申请存储权限 ,允许不获取DeviceId
                    showPermissionInfo(1)
                    requestStoragePermissions(this)
                }
            }
            6 -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    startMainAfterInit()
                } else {
                    //允许没有存储权限
                    startMainAfterInit()
                }
            }
        }
    }

    /**
     * 初始化统计并进入启动页
     */
    fun startMainAfterInit() {
        // run makes the App instance the receiver, so this inside the block is the application
        // rather than the activity.
        App.instance.run {
            //初始化友盟统计模块
            UMConfigure.init(
                this,
                "YOUR_UMENG_APP_KEY",
                ChannelReader.getChannel(this),
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
            )
            UMConfigure.setLogEnabled(false)
        }
        LogUtils.logMessage(
            "HUYGGGG",
            "Splash startMain start time -- ${System.currentTimeMillis()}"
        )
        // Launching and then finishing leaves only SplashActivity on the back stack.
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }

    /**
     * Type 0 selects the device-permission texts. Any other value, including 1, selects the
     * storage texts. Both branches overwrite the same two views.
     */
    fun showPermissionInfo(type: Int) {
        if (type == 0) {
            findViewById<TextView>(R.id.tv_title).text = "设备权限说明"
            findViewById<TextView>(R.id.tv_content).text =
                "我们的产品集成TakingData SDK：需要收集您的设备Mac地址、唯一设备识别码。以提供数据统计分析服务；集成TopOn SDK：需要收集您的设备Mac地址、手机状态码以提供广告的集成与数据统计分析服务；集成阿里云反馈 SDK：收集您的设备Mac地址、唯一设备识别码以用于用户反馈。"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "存储权限说明"
            findViewById<TextView>(R.id.tv_content).text =
                "我们的产品功能需要申请存储与读取权限，进行图片，视频等文件的本地保存；集成TopOn SDK：需要文件存储权限以提供广告的集成与数据统计分析服务；集成阿里云反馈SDK：需要文件存储权限以用于用户反馈。"
        }
    }

}
