/*
 * Shows recovered chat records from one of two sources, sorted into photo, video, audio and file
 * tabs, and lets the user scan, select, save, delete and share them. onCreate turns the launch
 * extra into a scan code. setupRecycler, updateTabs and observeRecords then build the adapter,
 * highlight the tab and bind a paged query for that code. Tab clicks go through loadFiles, which
 * repeats that chain after stopping any running scan. The activity keeps shared state in scanType,
 * adapter, shareMode and a single progressDialog, which the view model's save and delete results
 * and shareRecords dismiss. Storage permission must be held before startSearch runs, either at
 * once or after the request answered in onRequestPermissionsResult.
 */
package com.telrovik.mmbc.grop.ui.scannew

import android.Manifest
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.LivePagedListBuilder
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.file.Recovery
import com.telrovik.mmbc.grop.view.WaveView

import app.dialog.PermissionDialog
import app.vip.BaseDialog
import app.vip.WeChatPayHelper
import app.scan.newui.DeleteClickListener
import app.scan.newui.DismissDialogListener
import app.scan.newui.ScanClickListener
import app.scan.newui.SaveClickListener
import app.scan.newui.SearchProgressListener
import app.scan.newui.SearchResultObserver
import app.scan.newui.PermissionResultListener
import app.scan.newui.ShareClickListener
import app.scan.newui.ScanDoneListener
import app.scan.newui.StoragePermissionRequest
import app.scan.newui.StoragePermissions
import app.scan.newui.SelectedCountUpdater
import app.scan.list.PhotoAdapter
import app.scan.list.RecoveryAdapter
import app.scan.list.TextAdapter
import app.scan.list.VideoScanAdapter
import app.scan.list.AudioAdapter
import app.util.AppUtils
import app.util.BaseActivity
import app.util.ViewModelFactory
import app.data.RepositoryManager
import app.config.DbRepository
import app.scan.CompletionTracker
import app.scan.SizeTracker
import app.log.LogUtils
import app.main.shared.core.wave.WaveHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

/**
 * Java listener classes receive this activity and drive it through its public members, such as
 * loadFiles, shareRecords, loadingDialog, scanButton and updateButton.
 */
@RuntimePermissions
class ScanNewActivity : BaseActivity() {
    /**
     * The view model comes from ViewModelFactory and is scoped to this activity, so it outlives
     * configuration changes while the views are rebuilt.
     */
    val viewModel: ScanNewViewModel by viewModels { ViewModelFactory() }
    /**
     * Read once, on first access. A missing "type" extra counts as 1, which onCreate maps to scan
     * code 2000.
     */
    val type by lazy { intent.getIntExtra("type",1) }
    @JvmField var scanType = 0
    private lateinit var waveHelper: WaveHelper
    private lateinit var animator: ObjectAnimator
    /**
     * Set to true by startSearch.
     */
    @JvmField var searching = false
    /**
     * Replaced on every setupRecycler call. The paging observer, the selection listener and the
     * save and delete observers all act on whichever adapter is current at the time.
     */
    lateinit var adapter: RecoveryAdapter
    /**
     * At most one progress dialog is tracked; each path that stores a new one dismisses the old
     * one first.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * 1 photo, 2 video, 3 audio, 4 file, set by setupRecycler and passed to AppUtils when building
     * and sharing URIs.
     */
    private var shareMode = 1
    /**
     * Fetched once, when the activity object is constructed.
     */
    val repository: DbRepository = RepositoryManager.getInstance().getRepository(DbRepository::class.java)

    companion object{
        @JvmStatic
        fun start(context: Context,type: Int){
            val intent = Intent(context,ScanNewActivity::class.java)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_new)
        ImmersionBar.with(this).run {
            statusBarView(findViewById<View>(R.id.view_status_bar))
            statusBarDarkFont(true, 0.2f)
            navigationBarDarkIcon(true, 0.2f)
            init()
        }
        // Type 1 starts on the QQ records (2xxx), any other type on the WeChat records (3xxx)
        scanType = if (type==1) 2000 else 3000
        // payHelper is declared further down, but all property initializers run at construction,
        // before onCreate, so it is ready here; onDestroy releases it.
        payHelper.attachActivity(this)
        // Here scanType can only be 2000 or 3000, so one of the first two labels always applies.
        findViewById<AppCompatTextView>(R.id.tv_record_data).text = when (scanType) {
            2000, 2001, 2002 -> "${"QQ"}聊天记录数据"
            3000, 3001, 3002 -> "${"微信"}聊天记录数据"
            else -> ""
        }
        // setupRecycler must run before observeRecords, because observeRecords reads the lateinit
        // adapter and would throw if it were not yet assigned.
        setupRecycler(scanType)
        viewModel.setScanType(scanType)
        updateTabs(scanType)
        observeRecords()

        // SizeTracker and CompletionTracker hold these listeners in shared fields that outlive the
        // activity; onDestroy clears them.
        SizeTracker.sizeListener = SearchProgressListener(this)
        CompletionTracker.doneListener = ScanDoneListener(this)
        viewModel.countResultLiveData.observe(this, SearchResultObserver(this))
        // Each control gets its own code in the shared click listener: back 2, select all 3,
        // select 4, and the photo, video, audio and file tabs 5, 6, 0 and 1.
        findViewById<AppCompatImageView>(R.id.iv_scan_new_back).setOnClickListener(ScanNewActivityClickListener(2,this))
        findViewById<AppCompatTextView>(R.id.tv_record_select_all).setOnClickListener(ScanNewActivityClickListener(3,this))

        findViewById<AppCompatTextView>(R.id.tv_record_select).setOnClickListener(
            ScanNewActivityClickListener(4,this)
        )
        findViewById<LinearLayout>(R.id.ll_record_search).setOnClickListener(ScanClickListener(this))
        findViewById<AppCompatTextView>(R.id.tv_record_photo).setOnClickListener(
            ScanNewActivityClickListener(5,this)
        )
        findViewById<AppCompatTextView>(R.id.tv_record_video).setOnClickListener(
            ScanNewActivityClickListener(6,this)
        )
        findViewById<AppCompatTextView>(R.id.tv_record_audio).setOnClickListener(
            ScanNewActivityClickListener(0,this)
        )
        findViewById<AppCompatTextView>(R.id.tv_record_file).setOnClickListener(
            ScanNewActivityClickListener(1,this)
        )
        findViewById<AppCompatImageView>(R.id.iv_scan_save).setOnClickListener(SaveClickListener(this))
        findViewById<AppCompatImageView>(R.id.iv_scan_delete).setOnClickListener(DeleteClickListener(this))
        findViewById<AppCompatImageView>(R.id.iv_scan_share).setOnClickListener(ShareClickListener(this))

        // If this setup fails, waveHelper and animator stay uninitialized; showLoading and hideWave
        // catch the resulting UninitializedPropertyAccessException instead of crashing.
        try {
            waveHelper = WaveHelper(findViewById<WaveView>(R.id.wave_view))
            // Rotates the search icon from 0 to 45 degrees over 1000 ms each time showLoading starts
            // it.
            animator=ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_record_search),"rotation",0f,45f)
            animator.duration=1000
        }catch (e:Exception){
            LogUtils.logWarning("ScanNew",e.toString())
        }

        // There are three cases. If permission is already granted, the search starts now. If a
        // rationale is due, PermissionDialog is shown, bound to this activity's lifecycle, and
        // routes its answer to StoragePermissionRequest. Otherwise the system prompt is raised
        // with request code 3.
        val perms = StoragePermissions.PERMISSIONS
        if (PermissionUtils.hasSelfPermissions(this, *perms)) {
            startSearch()
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *perms)) {
            val callback = StoragePermissionRequest(this)
            PermissionDialog(this, 2).apply {
                this.callback = PermissionResultListener(callback)
                show()
                AppUtils.bindLifecycle(this, this@ScanNewActivity)
            }
        } else {
            ActivityCompat.requestPermissions(
                this,
                perms,
                3
            )
        }

        // A code of 0 means saving has begun, so a spinner replaces any earlier dialog. Any other
        // code ends the save: the spinner is closed and msg is shown. For example, a 0 followed by
        // a 1 shows and then dismisses the spinner before the result dialog.
        viewModel.saveResultLiveData.observe(this, Observer { (code, msg) ->
            progressDialog?.dismiss()
            progressDialog = null
            if (code == 0) {
                progressDialog = ProgressDialog.show(this, "保存到本地", "保存中。。。")
            } else {
                androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("保存完成")
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok,DismissDialogListener)
                    .show()
            }
            // After any save result, selection mode is left, with the same view resets that
            // loadFiles performs: select all hidden, action icons greyed, count reset, bottom bar
            // hidden, and the label set back to select.
            if (adapter.selectionMode) {
                if (findViewById<AppCompatTextView>(R.id.tv_record_select_all).visibility == View.VISIBLE) {
                    findViewById<AppCompatTextView>(R.id.tv_record_select_all).visibility = View.GONE
                }
                if (findViewById<RelativeLayout>(R.id.rel_select).visibility == View.VISIBLE) {
                    findViewById<AppCompatImageView>(R.id.iv_scan_share).setImageResource(R.drawable.icon_no_share)
                    findViewById<AppCompatImageView>(R.id.iv_scan_save).setImageResource(R.drawable.icon_no_save)
                    findViewById<AppCompatImageView>(R.id.iv_scan_delete).setImageResource(R.drawable.icon_no_delete)
                    findViewById<AppCompatTextView>(R.id.tv_select_count).setText("未选中")
                    findViewById<RelativeLayout>(R.id.rel_select).visibility = View.GONE
                }
                adapter.setSelectionMode(false)
                adapter.clearSelection()
                findViewById<AppCompatTextView>(R.id.tv_record_select).setText("选择")
            }
        })

        // Mirrors the save observer, except that a final result is shown as a toast rather than a
        // dialog.
        viewModel.deleteResultLiveData.observe(this, Observer { (code, msg) ->
            progressDialog?.dismiss()
            progressDialog = null
            if (code == 0) {
                progressDialog = ProgressDialog.show(this, "", "删除中。。。")
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
            if (adapter.selectionMode) {
                if (findViewById<AppCompatTextView>(R.id.tv_record_select_all).visibility == View.VISIBLE) {
                    findViewById<AppCompatTextView>(R.id.tv_record_select_all).visibility = View.GONE
                }
                if (findViewById<RelativeLayout>(R.id.rel_select).visibility == View.VISIBLE) {
                    findViewById<AppCompatImageView>(R.id.iv_scan_share).setImageResource(R.drawable.icon_no_share)
                    findViewById<AppCompatImageView>(R.id.iv_scan_save).setImageResource(R.drawable.icon_no_save)
                    findViewById<AppCompatImageView>(R.id.iv_scan_delete).setImageResource(R.drawable.icon_no_delete)
                    findViewById<AppCompatTextView>(R.id.tv_select_count).setText("未选中")
                    findViewById<RelativeLayout>(R.id.rel_select).visibility = View.GONE
                }
                adapter.setSelectionMode(false)
                adapter.clearSelection()
                findViewById<AppCompatTextView>(R.id.tv_record_select).setText("选择")
            }
        })
    }

    /**
     * Handles the system prompt raised in onCreate.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 3 matches the request code passed to requestPermissions in onCreate.
        if (requestCode == 3) {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startSearch()
            } else {
                val perms = StoragePermissions.PERMISSIONS
                // After a denial, a false rationale flag means Android will not prompt again, so a
                // dialog points the user to enable the permission by hand; otherwise only a toast
                // is shown.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *perms)) {
                    AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("您已经禁止存储权限，无法使用该功能,需要去手动开启该权限")
                        .setNegativeButton("取消", ScanNewActivityDialogListener(0,this))
                        .setPositiveButton("确定", ScanNewActivityDialogListener(1,this))
                        .create().show()
                } else {
                    Toast.makeText(this, "未授权存储权限,无法使用该功能", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // Scan codes: x000 photo, x001 video, x002 audio, x003 file (2xxx QQ, 3xxx WeChat)
    fun setupRecycler(scanType: Int) {
        // Each case sets shareMode and a new adapter. Photo and video use a three-column grid,
        // audio and files use a vertical list, and unknown codes fall back to the photo setup. A
        // new adapter starts with no selection and no listener.
        when (scanType) {
            2000, 3000 -> {
                shareMode = 1
                adapter = PhotoAdapter(scanType)
                findViewById<RecyclerView>(R.id.recycler_scan_new).layoutManager = GridLayoutManager(this, 3)
                findViewById<RecyclerView>(R.id.recycler_scan_new).adapter = adapter
            }

            2001, 3001 -> {
                shareMode = 2
                adapter = VideoScanAdapter(scanType)
                findViewById<RecyclerView>(R.id.recycler_scan_new).layoutManager = GridLayoutManager(this, 3)
                findViewById<RecyclerView>(R.id.recycler_scan_new).adapter = adapter
            }

            2002, 3002 -> {
                shareMode = 3
                adapter = AudioAdapter(scanType)
                findViewById<RecyclerView>(R.id.recycler_scan_new).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.recycler_scan_new).adapter = adapter
            }

            2003, 3003 -> {
                shareMode = 4
                adapter = TextAdapter(scanType)
                findViewById<RecyclerView>(R.id.recycler_scan_new).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.recycler_scan_new).adapter = adapter
            }

            else -> {
                shareMode = 1
                adapter = PhotoAdapter(scanType)
                findViewById<RecyclerView>(R.id.recycler_scan_new).layoutManager = GridLayoutManager(this, 3)
                findViewById<RecyclerView>(R.id.recycler_scan_new).adapter = adapter
            }
        }
    }

    fun observeRecords() {
        // The code is captured here so that the observer below keeps the code it was registered
        // for, even after scanType changes.
        val code = scanType
        repository
            .run {
                // Builds paged LiveData from the DAO query with pages of 50. Each call adds a new
                // observer tied to the activity lifecycle, and earlier observers stay registered,
                // which is why the guard below exists. For example, after switching from 2000 to
                // 2001, the 2000 observer still fires but is ignored.
                LivePagedListBuilder(fileDao.pageByType(code), 50)
                    .build()
                    .observe(this@ScanNewActivity, Observer { records ->
                        // Only show pages of the scan code this observer was registered for while it
                        // is still the current one; an empty page empties the list
                        if (records != null && code == scanType) {
                            adapter.submitList(records)
                        }
                    })
            }
        // Must follow every setupRecycler call, because the new adapter has no listener;
        // SelectedCountUpdater keeps the selected count in the bar up to date.
        val holder = adapter.SelectionListenerHolder()
        holder.callback = SelectedCountUpdater(this)
        adapter.listener = holder
    }

    fun updateTabs(scanType: Int) {
        // Unknown codes highlight the photo tab with the file-record icon.
        when (scanType) {
            2000, 3000 -> selectTab(
                R.id.tv_record_photo, R.color.scan_select, R.drawable.ic_record_photo, "图片记录", Typeface.DEFAULT_BOLD
            )

            2001, 3001 -> selectTab(
                R.id.tv_record_video, R.color.scan_select, R.drawable.ic_record_video, "视频记录", Typeface.DEFAULT_BOLD
            )

            2002, 3002 -> selectTab(
                R.id.tv_record_audio, R.color.scan_select, R.drawable.ic_record_audio, "音频记录", Typeface.DEFAULT_BOLD
            )

            2003, 3003 -> selectTab(
                R.id.tv_record_file, R.color.scan_select, R.drawable.ic_record_text, "文件记录", Typeface.DEFAULT_BOLD
            )

            else -> selectTab(R.id.tv_record_photo, R.color.scan_select, R.drawable.ic_record_text, "图片记录", Typeface.DEFAULT_BOLD)
        }
    }

    /**
     * Styles all four tab labels together, so exactly one stands out: the selected tab gets the
     * given colour, 18 sp and the given typeface, and the rest get scan_no_select, 15 sp and the
     * default typeface. The header then shows the icon above the label.
     */
    private fun selectTab(selectedId: Int, color: Int, icon: Int, label: String, face: Typeface) {
        val ids = intArrayOf(R.id.tv_record_photo, R.id.tv_record_video, R.id.tv_record_audio, R.id.tv_record_file)
        for (id in ids) {
            findViewById<AppCompatTextView>(id).setTextColor(resources.getColor(if (id == selectedId) color else R.color.scan_no_select))
        }
        for (id in ids) {
            findViewById<AppCompatTextView>(id).textSize = if (id == selectedId) 18f else 15f
        }
        for (id in ids) {
            findViewById<AppCompatTextView>(id).setTypeface(if (id == selectedId) face else Typeface.DEFAULT)
        }
        findViewById<AppCompatTextView>(R.id.tv_record_type)
            .setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(icon), null, null)
        findViewById<AppCompatTextView>(R.id.tv_record_type).setText(label)
    }

    /**
     * onCreate and onRequestPermissionsResult call this only once the storage check has passed.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun startSearch() {
        searching = true
        // Shows the searching status and hides the previous count and size, then starts the wave
        // and icon animations before asking the view model to load.
        if (findViewById<AppCompatTextView>(R.id.tv_search_status).visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.tv_search_status).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_search_status).text = "检索中.."
        }
        if (findViewById<AppCompatTextView>(R.id.tv_search_count).visibility == View.VISIBLE) {
            findViewById<AppCompatTextView>(R.id.tv_search_count).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tv_search_size).visibility = View.GONE
        }
        showLoading()
        viewModel.loadData()
    }

    /**
     * Runs off the main thread. Records with a null or empty path are skipped; for example, three
     * records with one null path share two files. Building the URIs stays on the IO dispatcher,
     * while the share itself is switched to Main.
     */
    fun shareRecords(list: List<Recovery>) {
        lifecycleScope.launch(Dispatchers.IO) {
            val filePaths = ArrayList<String>()
            if (list.isNotEmpty()) {
                for (r in list) {
                    if (r != null && r.filePath != null && r.filePath.length > 0) {
                        filePaths.add(r.filePath)
                    }
                }
                if (filePaths.isNotEmpty()) {
                    val uris = AppUtils.getUrisFromPaths(this@ScanNewActivity, filePaths, shareMode)
                    withContext(Dispatchers.Main) {
                        AppUtils.shareUris(this@ScanNewActivity, uris, shareMode)
                    }
                }
            }
            // Closes the progress dialog the share opened, whether or not anything was shared.
            withContext(Dispatchers.Main) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }
    }

    fun loadFiles(scanType: Int, isScan: Boolean) {
        // Stops any running scan before switching the view model to the new code, so the old scan
        // cannot keep feeding the old type.
        viewModel.scanStop();
        viewModel.setScanType(scanType)
        // Any active selection is discarded visually; the new adapter from setupRecycler below
        // holds no selection.
        if (findViewById<AppCompatTextView>(R.id.tv_record_select_all).visibility == View.VISIBLE) {
            findViewById<AppCompatTextView>(R.id.tv_record_select_all).visibility = View.GONE
        }
        if (findViewById<RelativeLayout>(R.id.rel_select).visibility == View.VISIBLE) {
            findViewById<AppCompatImageView>(R.id.iv_scan_share).setImageResource(R.drawable.icon_no_share)
            findViewById<AppCompatImageView>(R.id.iv_scan_save).setImageResource(R.drawable.icon_no_save)
            findViewById<AppCompatImageView>(R.id.iv_scan_delete).setImageResource(R.drawable.icon_no_delete)
            findViewById<AppCompatTextView>(R.id.tv_select_count).setText("未选中")
            findViewById<RelativeLayout>(R.id.rel_select).visibility = View.GONE
        }
        findViewById<AppCompatTextView>(R.id.tv_record_select).setText("选择")
        updateTabs(scanType);
        setupRecycler(scanType)
        if (findViewById<AppCompatTextView>(R.id.tv_search_status).visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.tv_search_status).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_search_status).text = "检索中.."
        }
        if (findViewById<AppCompatTextView>(R.id.tv_search_count).visibility == View.VISIBLE) {
            findViewById<AppCompatTextView>(R.id.tv_search_count).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tv_search_size).visibility = View.GONE
        }
        // isScan starts a fresh scan; otherwise the view model only loads stored data.
        if (isScan) {
            viewModel.scanStart()
        } else {
            viewModel.loadData()
        }
        // observeRecords queries by the scanType field, not by this parameter, so the records
        // shown follow whatever the field holds when this runs.
        observeRecords()
    }

    private var firstResume = true

    override fun onResume() {
        super.onResume()
        // The interstitial check runs only on the first resume of this instance, not on every
        // return to the screen.
        if (firstResume) {
            firstResume = false
            adManager.checkInterstitial()
        }
    }

    /**
     * Dismissed and cleared in onDestroy.
     */
    var dialog: BaseDialog? = null
    private val payHelper = WeChatPayHelper()

    override fun onDestroy() {
        // The scan is stopped before teardown, so it does not keep running for a destroyed screen.
        viewModel.scanStop()

        super.onDestroy()
        progressDialog?.dismiss()
        progressDialog = null
        // Drops the shared references so the trackers no longer point at this destroyed activity.
        SizeTracker.sizeListener = null
        CompletionTracker.doneListener = null
        // Ends the animations so they do not keep running on detached views.
        hideWave()
        dialog?.dismiss()
        dialog = null
        payHelper.release()
    }

    fun showLoading() {
        try {
            // Shows the wave view and starts its animator set if one exists, then starts the icon
            // rotation.
            waveHelper.apply {
                waveView.setShowWave(true);
                waveView.visibility = View.VISIBLE
                animatorSet?.start()
            }
            animator.start()
        }catch (e:Exception){
            LogUtils.logWarning("ScanNew",e.toString())
        }
    }

    /**
     * The progress dialog that the save and delete results close, and shareRecords once it is done.
     */
    fun loadingDialog(): ProgressDialog {
        // The new dialog is created and stored but not shown; the caller decides when to show it.
        // Storing it lets the save or delete observer, or shareRecords, dismiss the right one.
        progressDialog?.dismiss()
        return ProgressDialog(this).apply { setMessage("处理中。。。") }.also { progressDialog = it }
    }

    /**
     * Looked up again on each access rather than cached.
     */
    val scanButton: View
        get() = findViewById(R.id.ll_record_search)

    /**
     * Marks the search button while a search runs.
     */
    fun updateButton(button: View, searching: Boolean) {
        button.isSelected = searching
    }

    fun hideWave() {
        try {
            waveHelper.apply {
                waveView.visibility = View.GONE
                // end() moves the wave animations to their final values, while cancel() below
                // stops the rotation wherever it currently is.
                animatorSet?.end()
            }
            animator.cancel()
        }catch (e:Exception){
            LogUtils.logWarning("ScanNew",e.toString())
        }
    }
}
