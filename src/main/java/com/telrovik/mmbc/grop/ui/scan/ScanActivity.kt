/*
 * Runs a recovery scan for one scan type read from the launching intent. It picks a title, a list
 * adapter and a grid or linear layout for that type, then starts the scan once storage permission
 * is held. Scan rows flow from the view model's paged list into ScanResultObserver, and save
 * progress comes back through SavingProgressObserver. The selection lives in adapter.items, which
 * both select-all and save act on. The done listener must be set on CompletionTracker before any
 * scan starts, and onDestroy stops the worker and then clears that listener.
 */
package com.telrovik.mmbc.grop.ui.scan

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.scan.CompletionTracker
import app.scan.ui.ExitOnCancelListener
import app.scan.ui.PermissionRequestListener
import app.scan.ui.SavingProgressObserver
import app.scan.ui.ScanResultObserver
import app.scan.ui.StoragePermissionRequester
import app.scan.ui.StoragePermissions
import app.scan.ui.adapter.AudioRecoveryAdapter
import app.scan.ui.adapter.BaseRecoveryAdapter
import app.scan.ui.adapter.PhotoRecoveryAdapter
import app.util.ViewModelFactory
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.scan.view.ScanStateView
import com.gyf.immersionbar.ImmersionBar
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ScanActivity : AppCompatActivity() {

    /**
     * Read once, on first access; an intent without the extra falls back to 1000, the photo
     * recovery type.
     */
    private val scanTypeLazy = lazy {
        intent.getIntExtra("scan_type_key", 1000)
    }
    private val scanType by scanTypeLazy

    private val viewModelLazy = viewModels<ScanViewModel> { ViewModelFactory() }
    private val viewModel by viewModelLazy

    var progressDialog: ProgressDialog? = null

    lateinit var adapter: BaseRecoveryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)


        val bar = ImmersionBar.with(this)
        val titleBar = findViewById<RelativeLayout>(R.id.rl_title_bar)
        // attach the title bar to the status bar handling
        if (titleBar != null) {
            bar.titleBarMarginTop(titleBar)
        }
        bar.init()

        // An unknown type gets an empty title; below, it still gets a PhotoRecoveryAdapter but a
        // linear layout.
        findViewById<AppCompatTextView>(R.id.text_scan_title).text = when (scanType) {
            1000 -> getString(R.string.photo_recovery)
            1001 -> getString(R.string.video_recovery)
            2000 -> getString(R.string.qq_photo_recovery)
            10002 -> getString(R.string.audio_recovery)
            3001 -> getString(R.string.wechat_video_recovery)
            3002 -> getString(R.string.wechat_audio_recovery)
            else -> ""
        }

        // Set before any scanStart call, because scanStart hands whatever listener is here to the
        // new worker; when that worker finishes, the scan state view is detached.
        CompletionTracker.doneListener = object : CompletionTracker.DoneListener {
            override fun onDone() {
                findViewById<ScanStateView>(R.id.view_scan_state).attached = false
            }
        }

        // Must come before the observe call below, because recoveryList is built lazily on first
        // access and keeps the scanType it sees then.
        viewModel.scanType = scanType

        // Types 1000, 1001, 2000 and 3001 get the photo adapter, while 10002 and 3002 get the
        // audio one.
        adapter = when(scanType) {
            1000,
            1001,
            2000 -> PhotoRecoveryAdapter(scanType)
            10002 -> AudioRecoveryAdapter(scanType)
            3001 -> PhotoRecoveryAdapter(scanType)
            3002 -> AudioRecoveryAdapter(scanType)
            else -> PhotoRecoveryAdapter(scanType)
        }
        // Photo-style types show four items per row; audio types and unknown ones use a vertical
        // list.
        findViewById<RecyclerView>(R.id.recycler_scan).layoutManager =  when(scanType) {
            in listOf(
                1000,
                1001,
                2000,
                3001
            ) -> GridLayoutManager(this, 4)
            else -> LinearLayoutManager(this).apply {
                orientation = RecyclerView.VERTICAL
            }
        }


        findViewById<RecyclerView>(R.id.recycler_scan).adapter = adapter

        viewModel.recoveryList.observe(this, ScanResultObserver(this))
        viewModel.saveResultLiveData.observe(this, SavingProgressObserver(this))

        findViewById<AppCompatImageView>(R.id.image_scan_back).setOnClickListener {
            finish()
        }

        // A local toggle captured by the click listener; it starts false, so the first click
        // selects everything and the second clears it.
        var allSelected = false

        findViewById<AppCompatTextView>(R.id.text_select_all).setOnClickListener {
            allSelected = !allSelected
            if (allSelected) {
                findViewById<TextView>(R.id.text_select_all).text = "全不选"
                // Selecting all rebuilds the selection from currentList and skips null
                // entries. If currentList is null, the selection stays empty.
                adapter.items.apply {
                    clear()
                    adapter.currentList?.forEach {
                        if (it != null) {
                            add(it)
                        }
                    }
                }.apply {
                    adapter.notifyDataSetChanged()
                }
            } else {
                findViewById<TextView>(R.id.text_select_all).text = getString(R.string.select_all)
                adapter.items.apply {
                    clear()
                }.apply {
                    adapter.notifyDataSetChanged()
                }
            }
        }

        findViewById<AppCompatTextView>(R.id.text_save_local).setOnClickListener {
            // toMutableList hands over a separate copy, so later selection changes don't alter a
            // save in progress; saveLocal rejects an empty selection or one of more than five
            // items.
            viewModel.saveLocal(adapter.items.toMutableList())
        }

        val permissions = StoragePermissions.STORAGE_PERMISSIONS

        // There are three paths: if permission is already held, the scan starts at once; if an
        // earlier request was denied, an explanation dialog comes first; otherwise the system
        // prompt is shown and its outcome arrives in onRequestPermissionsResult.
        when {
            PermissionUtils.hasSelfPermissions(this, *permissions) -> {
                viewModel.scanStart()
            }

            PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions) -> {
                val easyPermissionRequester = StoragePermissionRequester(this)
                val dialog = AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("需要您授权存储权限，否则将影响您的使用")
                    .setNegativeButton("取消", ExitOnCancelListener(this, easyPermissionRequester))
                    .setPositiveButton("确定", PermissionRequestListener(easyPermissionRequester))
                    .create()
                dialog.show()
            }

            else -> {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_STORAGE_PERM)
            }
        }

    }


    override fun onDestroy() {
        // The worker is stopped before super.onDestroy, and the shared done listener is cleared
        // afterwards, so CompletionTracker no longer holds a callback into this activity's views.
        viewModel.scanStop()
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
        CompletionTracker.doneListener = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_STORAGE_PERM -> {
                // verifyPermissions passes only when the granted results allow it, and only then
                // does the scan start.
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    viewModel.scanStart()
                } else {
                    val permList = StoragePermissions.STORAGE_PERMISSIONS
                    // If no rationale should be shown after a denial, further prompts are blocked,
                    // so a dialog asks the user to enable the permission by hand; otherwise only a
                    // short toast is shown.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *permList)) {
                        var noticeDialog = AlertDialog.Builder(this).setTitle("提示")
                            .setMessage("您已经禁止存储权限，无法使用该功能,需要去手动开启该权限")
                            .setNegativeButton("取消", ScanActivityDialogListener(0,this))
                            .setPositiveButton("确定", ScanActivityDialogListener(1,this))
                            .create()
                        noticeDialog.show()
                    } else {
                        Toast.makeText(
                            this,
                            "未授权存储权限,无法使用该功能", Toast.LENGTH_SHORT
                        ).show()

                    }
                }
            }
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to pick out the storage request.
         */
        private const val REQUEST_CODE_STORAGE_PERM = 2

    }
}
