/*
 * Lists software items in one of two modes, chosen by the launch extra: mode 0 uses the delete
 * adapter for files on storage, and other values use the uninstall adapter. The view model fills
 * the list through LiveData, and each emission replaces the adapter's items. Each onStart checks
 * storage permission and either starts the scan, shows a rationale dialog or requests the
 * permissions with code 4; onStop stops the scan. In mode 1, a package-removed receiver is
 * registered in onCreate and unregistered in onDestroy, and it passes each removed package name to
 * the view model.
 */
package com.telrovik.mmbc.grop.ui.soft

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.PermissionDialog
import app.soft.action.PermissionResultListener
import app.soft.action.SoftInstallAction
import app.soft.action.SoftDeleteAction
import app.soft.action.SoftUninstallAction
import app.soft.action.StoragePermissionRequester
import app.soft.action.StoragePermissions
import app.soft.adapter.SoftAdapter
import app.soft.adapter.SoftDeleteAdapter
import app.soft.adapter.SoftUninstallAdapter
import app.util.AppUtils
import app.util.BaseActivity
import app.util.ViewModelFactory
import com.gyf.immersionbar.ImmersionBar
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.soft.model.SoftData
import com.telrovik.mmbc.grop.ui.soft.vm.SoftViewModel
import java.io.File
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class SoftActivity : BaseActivity() {

    val viewModel: SoftViewModel by viewModels { ViewModelFactory() }

    /**
     * Defaults to 0 when the extra is missing. Any nonzero value selects the uninstall adapter and
     * title, but the receiver is registered only for exactly 1.
     */
    val enterType by lazy { intent.getIntExtra("enter_type_key", 0) }

    /**
     * Lazy because the intent is readable only once the activity exists; the adapter type is then
     * fixed for the activity's lifetime.
     */
    val adapter: SoftAdapter by lazy {
        if (enterType == 0) SoftDeleteAdapter() else SoftUninstallAdapter()
    }

    /**
     * Makes adManager.load run on the first onResume only, not on each return to the foreground.
     */
    private var firstResume: Boolean = true

    private val installReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // For the package scheme, the scheme-specific part is the package name; a null URI
            // becomes empty and is ignored.
            val packageName = intent.data?.schemeSpecificPart.orEmpty()
            if (TextUtils.isEmpty(packageName).not()) {
                viewModel.refreshInstallList(packageName)
            }
        }
    }

    companion object {

        fun start(context: Context, enterType: Int) {
            val intent = Intent(context, SoftActivity::class.java)
            intent.putExtra("enter_type_key", enterType)
            context.startActivity(intent)
        }

        /**
         * Drops the item from the list only when the path is an existing regular file and delete
         * returns true. If an exception is thrown, the trace is printed and the list stays
         * unchanged.
         */
        fun deleteSoftFile(activity: SoftActivity, softData: SoftData) {
            try {
                val path: String = softData.path
                val file = File(path)
                if (file.exists() && file.isFile && file.delete()) {
                    activity.adapter.items.remove(softData)
                    // Rebinds the whole list, since only the item, not its position, is known
                    // here.
                    activity.adapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_soft)
        val systemBars = ImmersionBar.with(this)
        systemBars.statusBarView(findViewById<View>(R.id.view_status_bar))
        systemBars.statusBarDarkFont(true, 0.2f)
        systemBars.navigationBarDarkIcon(true, 0.2f)
        systemBars.init()

        val typeText: Int = if (enterType == 0) R.string.apk_manager
        else R.string.soft_manager
        findViewById<TextView>(R.id.text_soft_title).setText(typeText)
        findViewById<ImageView>(R.id.image_soft_back).setOnClickListener { finish() }

        val recyclerSoft = findViewById<RecyclerView>(R.id.recycler_soft)
        recyclerSoft.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerSoft.setHasFixedSize(true)
        recyclerSoft.adapter = adapter

        // Each emission is treated as the complete list, so the old items are cleared before the
        // new ones are added. The progress bar is hidden on the first result and stays hidden
        // afterwards.
        viewModel.dataLiveData.observe(this, Observer<List<SoftData>> { list ->
            findViewById<ProgressBar>(R.id.progress_load).visibility = View.GONE
            adapter.items.clear()
            adapter.items.addAll(list)
            adapter.notifyDataSetChanged()
        })

        // 监听应用卸载，刷新列表
        if (enterType == 1) {
            val intentFilter = IntentFilter()
            intentFilter.addDataScheme("package")
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
            registerReceiver(installReceiver, intentFilter)
        }

        // Runs before onStart, so the type is already set when the first scan starts.
        viewModel.setFileType(enterType)

        val callbacks = adapter.ActionCallbacks()
        callbacks.installCallback = SoftInstallAction(this)
        callbacks.deleteCallback = SoftDeleteAction(this)
        callbacks.uninstallCallback = SoftUninstallAction(this)
        adapter.callbacks = callbacks
    }

    public override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver()
    }

    /**
     * Uses the same condition as the registration. Unregistering a receiver that was never
     * registered throws IllegalArgumentException, so this check must stay in step with onCreate.
     */
    private fun unregisterReceiver() {
        if (enterType == 1) {
            unregisterReceiver(installReceiver)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 4 matches the request made in onStart.
        if (requestCode == 4) {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                viewModel.startScan()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *StoragePermissions.permissions)) {
                AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("您已经禁止存储权限，无法使用该功能,需要去手动开启该权限")
                    .setNegativeButton("取消", SoftActivityDialogListener(0, this))
                    .setPositiveButton("确定", SoftActivityDialogListener(1, this))
                    .create().show()
            } else {
                Toast.makeText(this, "未授权存储权限,无法使用该功能", Toast.LENGTH_SHORT).show()
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            adManager.load()
        }
    }

    public override fun onStart() {
        super.onStart()

        // Runs on every start, so returning to the screen (for example after granting the
        // permission in settings) scans again. This pairs with stopScan in onStop.
        if (PermissionUtils.hasSelfPermissions(this, *StoragePermissions.permissions)) {
            viewModel.startScan()

        } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *StoragePermissions.permissions)) {
            // Shown when the user has denied the permission before. The request is left to the
            // dialog's callback instead of being made here.
            val callback = StoragePermissionRequester(this)
            val dialog = PermissionDialog(this, 2).apply {
                this.callback = PermissionResultListener(callback)
            }
            dialog.show()
            AppUtils.bindLifecycle(dialog, this)

        } else {
            // 申请权限
            ActivityCompat.requestPermissions(this, StoragePermissions.permissions, 4)
        }
    }

    public override fun onStop() {
        super.onStop()
        viewModel.stopScan()
    }
}
