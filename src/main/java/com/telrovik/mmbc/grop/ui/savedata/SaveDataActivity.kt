/*
 * Shows the saved records of one category in a paged list and lets the user select, share and
 * delete them. The "type" extra picks the category: 1 photos, 2 videos, 3 audio, 4 files, and any
 * other value gets the photo layout. onCreate builds the adapter and layout for that type, feeds
 * it a LivePagedList from the DAO through SaveDataObserver, attaches a configured
 * SelectionListener, asks for storage permissions, and then observes the view model's delete
 * results and count. The adapter field is shared with the listener classes through getAdapter.
 * Delete results drive a progress dialog and end selection mode, and count updates rewrite the
 * title.
 */
package com.telrovik.mmbc.grop.ui.savedata

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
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
import app.config.DbRepository
import app.data.RepositoryManager
import app.dialog.PermissionDialog
import app.savedata.DeleteClickListener
import app.savedata.ShareClickListener
import app.savedata.PermissionRequester
import app.savedata.PermissionResultHandler
import app.savedata.SelectionListenerConfigurer
import app.savedata.SaveDataObserver
import app.savedata.StoragePermissions
import app.ui.picker.list.AudioAdapter
import app.ui.picker.list.PhotoAdapter
import app.ui.picker.list.SelectableAdapter
import app.ui.picker.list.TextAdapter
import app.ui.picker.list.VideoAdapter
import app.vip.BaseDialog
import app.vip.WeChatPayHelper
import app.util.AppUtils
import app.util.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.repo.db.save.DataSave
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class SaveDataActivity : BaseActivity() {
    /**
     * The view model is built by the factory that ConfigFactory returns.
     */
    val viewModel by viewModels<SaveDataViewModel>(ConfigFactory)
    /**
     * Lazy because the intent cannot be read while the activity is being constructed; a missing
     * extra falls back to 1, the photo category.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 1) }
    private val dbRepository = RepositoryManager.getInstance().getRepository(DbRepository::class.java)
    /**
     * Limits the interstitial check in onResume to the first resume of this instance; a recreated
     * activity starts again with true.
     */
    private var firstResume = true
    private val helper = WeChatPayHelper()
    private lateinit var adapter: SelectableAdapter


    private var permissionDialog: BaseDialog? = null
    /**
     * Holds the dialog shown while a deletion is running; it is dismissed and cleared on every
     * delete result and in onDestroy.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Keeps only non-empty file paths, turns them into URIs for the current type on the IO
     * dispatcher, then shares them on the main thread. For example, records with paths "", null
     * and "/a" give the list ["/a"]. The coroutine runs in lifecycleScope, so it is cancelled if
     * the activity is destroyed first.
     */
    fun shareFiles(dataSaves: List<DataSave>) {
        lifecycleScope.launch(Dispatchers.IO) {
            val paths = mutableListOf<String>()
            if (dataSaves.isNotEmpty()) {
                for (dataSave in dataSaves) {
                    dataSave?.filePath?.let {
                        if (it.isNotEmpty()) paths.add(it)
                    }
                }
                // If no record has a usable path, nothing is shared and no message is shown.
                if (paths.isEmpty()) return@launch
                val dataSaveList = AppUtils.getUrisFromPaths(this@SaveDataActivity, paths, type)
                // Sharing touches the UI, so it runs back on the main dispatcher.
                withContext(Dispatchers.Main) {
                    AppUtils.shareUris(this@SaveDataActivity, dataSaveList, type)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_data)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarView(findViewById<View>(R.id.view_status_bar))
        immersionBar.statusBarDarkFont(true, 0.2F)
        immersionBar.navigationBarDarkIcon(true, 0.2F)
        immersionBar.init()

        // Back, select-all and select-toggle share one listener class, and the index 0, 1 or 2
        // tells it which view it serves.
        findViewById<AppCompatImageView>(R.id.iv_data_back).setOnClickListener(SaveDataClickListener(0, this))
        findViewById<AppCompatTextView>(R.id.tv_data_select_all).setOnClickListener(SaveDataClickListener(1, this))
        findViewById<AppCompatTextView>(R.id.tv_data_select).setOnClickListener(SaveDataClickListener(2, this))
        findViewById<AppCompatImageView>(R.id.iv_save_delete).setOnClickListener(DeleteClickListener(this))
        findViewById<AppCompatImageView>(R.id.iv_save_share).setOnClickListener(ShareClickListener(this))

        // The type decides both the adapter class and the layout: photos and videos use a
        // three-column grid, while audio and files use a vertical list.
        when (type) {

            1 -> {
                findViewById<AppCompatTextView>(R.id.tv_data_title).text = "图片数据"

                adapter = PhotoAdapter(type)
                // Inside apply, the bare name adapter refers to the RecyclerView's property, so
                // the right-hand side must qualify the activity to read its field.
                findViewById<RecyclerView>(R.id.recycler_save_data).apply {
                    layoutManager = GridLayoutManager(this@SaveDataActivity, 3)
                    adapter = this@SaveDataActivity.adapter
                }
            }

            2 -> {
                findViewById<AppCompatTextView>(R.id.tv_data_title).text = "视频数据"
                adapter = VideoAdapter(type)
                findViewById<RecyclerView>(R.id.recycler_save_data).apply {
                    layoutManager = GridLayoutManager(this@SaveDataActivity, 3)
                    adapter = this@SaveDataActivity.adapter
                }
            }

            3 -> {
                findViewById<AppCompatTextView>(R.id.tv_data_title).text = "音频数据"
                adapter = AudioAdapter(type)
                findViewById<RecyclerView>(R.id.recycler_save_data).apply {
                    layoutManager =
                        LinearLayoutManager(this@SaveDataActivity, RecyclerView.VERTICAL, false)
                    adapter = this@SaveDataActivity.adapter
                }
            }

            4 -> {
                findViewById<AppCompatTextView>(R.id.tv_data_title).text = "文件数据"
                adapter = TextAdapter(type)
                findViewById<RecyclerView>(R.id.recycler_save_data).apply {
                    layoutManager =
                        LinearLayoutManager(this@SaveDataActivity, RecyclerView.VERTICAL, false)
                    adapter = this@SaveDataActivity.adapter
                }
            }

            else -> {
                // This branch sets no title here; the allCount observer later gives it the photo
                // label.
                adapter = PhotoAdapter(type)
                findViewById<RecyclerView>(R.id.recycler_save_data).apply {
                    layoutManager = GridLayoutManager(this@SaveDataActivity, 3)
                    adapter = this@SaveDataActivity.adapter
                }
            }
        }

        // Paged list of saved data for this type, 50 items per page
        LivePagedListBuilder(dbRepository.dataSaveDao().pageByType(type), 50).build()
            .observe(this@SaveDataActivity, SaveDataObserver(this))

        // The listener is fully configured before it is attached to the adapter.
        val configurer = SelectionListenerConfigurer(this)
        val selectionListener = SelectableAdapter.SelectionListener()
        configurer.invoke(selectionListener)
        this.adapter.listener = selectionListener


        // When storage access is missing, a rationale dialog is shown if the system allows one;
        // otherwise permissions are requested directly with request code 1, the code that
        // onRequestPermissionsResult checks.
        if (!PermissionUtils.hasSelfPermissions(this, *StoragePermissions.PERMISSIONS)) {
            if (PermissionUtils.shouldShowRequestPermissionRationale(
                    this,
                    *StoragePermissions.PERMISSIONS
                )
            ) {
                val permissionRequester = PermissionRequester(this)
                val requestDialog = PermissionDialog(this, 2)
                requestDialog.callback = PermissionResultHandler(permissionRequester)
                requestDialog.show()
                AppUtils.bindLifecycle(requestDialog, this)
            } else {
                ActivityCompat.requestPermissions(
                    this, StoragePermissions.PERMISSIONS, 1
                )
            }
        }
        // Asks the view model for the count of this type, which reaches the allCount observer
        // below.
        viewModel.getCount(type)
        // Each result is a pair: a first value of 0 means deletion has started and shows a
        // progress dialog, and any other value shows the second value as a toast. The old dialog
        // is always dismissed first, so at most one is open. For example, (0, null) followed by
        // (1, message) opens the dialog and then replaces it with the toast.
        this.viewModel.deleteResultLiveData.observe(this, object : Observer<Any?> {
            override fun onChanged(pair: Any?) {
                val pair2 = pair as Pair<Int, String?>
                this@SaveDataActivity.progressDialog?.dismiss()
                this@SaveDataActivity.progressDialog = null
                // 0 means deletion is still running, anything else carries a message to show
                if (pair2.first == 0) {
                    this@SaveDataActivity.progressDialog = ProgressDialog.show(
                        this@SaveDataActivity,
                        "",
                        "删除中。。。"
                    )
                } else {
                    Toast.makeText(
                        this@SaveDataActivity,
                        pair2.second,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // This reset runs for every result, including the 0 "started" result, so selection
                // mode ends as soon as a deletion begins.
                if (this@SaveDataActivity.adapter.selectMode) {
                    if (this@SaveDataActivity.findViewById<AppCompatTextView>(
                            R.id.tv_data_select_all
                        ).visibility == View.VISIBLE
                    ) {
                        this@SaveDataActivity.findViewById<AppCompatTextView>(
                            R.id.tv_data_select_all
                        ).visibility = View.GONE
                    }

                    val relativeLayout =
                        this@SaveDataActivity.findViewById<RelativeLayout>(R.id.rel_select)
                    // The share and delete icons and the "none selected" label are reset only when
                    // the selection bar is showing, and then the bar is hidden.
                    if (relativeLayout.visibility == View.VISIBLE) {
                        this@SaveDataActivity.findViewById<AppCompatImageView>(
                            R.id.iv_save_share
                        ).setImageResource(R.drawable.icon_no_share)
                        this@SaveDataActivity.findViewById<AppCompatImageView>(
                            R.id.iv_save_delete
                        ).setImageResource(R.drawable.icon_no_delete)
                        this@SaveDataActivity.findViewById<AppCompatTextView>(R.id.tv_select_count).text =
                            "未选中"
                        this@SaveDataActivity.findViewById<RelativeLayout>(R.id.rel_select).visibility =
                            View.GONE
                    }
                    // Selection mode is switched off before the selection is cleared, and the
                    // toggle button text goes back to its initial label.
                    this@SaveDataActivity.adapter.setSelectMode(false)
                    this@SaveDataActivity.adapter.clearSelection()
                    findViewById<AppCompatTextView>(R.id.tv_data_select).text = "选择"
                }
            }
        })
        // A null or 0 count shows the bare label; otherwise the count is appended in parentheses,
        // so 12 videos gives the video label followed by "(12)".
        viewModel.allCount.observe(this, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                val r = t as Int?
                val str = when (type) {
                    3 -> "音频数据"
                    4 -> "文件数据"
                    2 -> "视频数据"
                    else -> "图片数据"
                }
                findViewById<AppCompatTextView>(R.id.tv_data_title).text = if (r == null || r == 0) str  else str + "(" + r + ")"

            }
        })

        // The helper is tied to this activity here and released in onDestroy.
        helper.attachActivity(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dialogs are dismissed so that none stays attached to the destroyed window.
        progressDialog?.dismiss()
        this.progressDialog = null

        this.permissionDialog?.dismiss()
        this.permissionDialog = null
        helper.release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results with any other request code, and results where every permission was granted,
        // need no handling.
        if (requestCode != 1 || PermissionUtils.verifyPermissions(*grantResults)) {
            return
        }
        // If a rationale can still be shown, the denial was not permanent, so a short toast is
        // enough. Otherwise an alert is shown whose buttons pass 0 for the negative choice and 1
        // for the positive choice to SaveDataActivityDialogListener.
        if (PermissionUtils.shouldShowRequestPermissionRationale(
                this,
                *StoragePermissions.PERMISSIONS
            )
        ) {
            Toast.makeText(
                this,
                "\u672a\u6388\u6743\u5b58\u50a8\u6743\u9650,\u65e0\u6cd5\u4f7f\u7528\u8be5\u529f\u80fd",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        AlertDialog.Builder(this).setTitle("\u63d0\u793a").setMessage(
            "\u60a8\u5df2\u7ecf\u7981\u6b62\u5b58\u50a8\u6743\u9650\uff0c\u65e0\u6cd5\u4f7f\u7528\u8be5\u529f\u80fd,\u9700\u8981\u53bb\u624b\u52a8\u5f00\u542f\u8be5\u6743\u9650"
        ).setNegativeButton(
            "\u53d6\u6d88",
            SaveDataActivityDialogListener(
                0,
                this
            )
        ).setPositiveButton(
            "\u786e\u5b9a",
            SaveDataActivityDialogListener(1, this)
        ).create().show()
    }

    override fun onResume() {
        super.onResume()
        // adManager.checkInterstitial runs only on the first resume, not after returning from
        // sharing or other screens.
        if (firstResume) {
            firstResume = false
            adManager.checkInterstitial()
        }
    }

    companion object {
        /**
         * Gives the listener classes access to the adapter field; it throws if called before
         * onCreate has assigned it.
         */
        @JvmStatic
        fun getAdapter(activity: SaveDataActivity) = activity.adapter

        @JvmStatic
        fun start(context: Context, type: Int) {
            Intent(context, SaveDataActivity::class.java).apply {
                putExtra("type", type)
                context.startActivity(this)
            }
        }
    }
}
