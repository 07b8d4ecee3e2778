package com.telrovik.mmbc.grop

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.data.RepositoryManager
import app.vip.AccountBindDialog
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.main.MainActivity
import app.scan.CompletionTracker
import app.scan.SizeTracker
import app.scan.newui.ScanState
import app.stats.UserSettings
import java.util.concurrent.Executors
import com.telrovik.mmbc.grop.repo.db.AppDatabase
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import timber.log.Timber

import java.net.BindException

/**
 * Base of the tests: the app started with the stand-in backend (and storage granted, if asked),
 * reset afterwards.
 */
abstract class AppTest(private val storage: Boolean = false) {
    protected val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        TestSupport.startApp()
        if (storage) TestSupport.grantStorage()
    }

    @After
    fun resetApp() = TestSupport.reset()
}

/**
 * What every test needs: the stand-in backend running, lifecycle-process set up, and the app's
 * process-wide singletons built afresh for each test's application.
 */
object TestSupport {
    private var backendStarted = false

    fun startApp() {
        if (!backendStarted) {
            try {
                StubBackend.start(StubBackend.DEFAULT_PORT)
            } catch (e: BindException) {
                // already serving from an earlier sandbox of this test run
            }
            backendStarted = true
        }
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    /**
     * Starts the main screen, taps a Home tile and starts the screen the tile opens.
     */
    fun <T : Activity> openFromHome(tile: Int): T {
        // the main screen clears the scan state on IO first; wait for that before going on
        ScanState.scannedTypes[0] = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { ScanState.scannedTypes.isEmpty() }
        main.findViewById<View>(tile).performClick()
        val intent = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * Logs in with a name and password through the account dialog on screen.
     */
    fun logInWithAccount(name: String, pwd: String) {
        val account = ShadowDialog.getLatestDialog() as AccountBindDialog
        account.findViewById<View>(R.id.text_bind_switch).performClick()
        account.findViewById<EditText>(R.id.edit_name).setText(name)
        account.findViewById<EditText>(R.id.edit_pwd).setText(pwd)
        account.findViewById<View>(R.id.text_bind_active).performClick()
    }

    fun reset() {
        Timber.uprootAll()
        CompletionTracker.worker?.interrupt()
        CompletionTracker.worker = null
        CompletionTracker.doneListener = null
        SizeTracker.sizeListener = null
        ScanState.scannedTypes.clear()
        AppDatabase.instance?.close()
        AppDatabase.instance = null
        RepositoryManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // FileProvider keeps the roots of the first test's storage folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // the process lifecycle outlives the test's activities: take it back to stopped
        val process = ProcessLifecycleOwner.get()
        for (counter in listOf("mResumedCounter", "mStartedCounter")) {
            ProcessLifecycleOwner::class.java.getDeclaredField(counter).apply { isAccessible = true }.setInt(process, 0)
        }
        for (dispatch in listOf("dispatchPauseIfNeeded", "dispatchStopIfNeeded")) {
            ProcessLifecycleOwner::class.java.getDeclaredMethod(dispatch).apply { isAccessible = true }.invoke(process)
        }
    }

    val settings: UserSettings
        get() = RepositoryManager.getInstance().getRepository(UserSettings::class.java)

    /**
     * Room refuses the main thread, which is the test's thread here.
     */
    fun <T> onDbThread(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * Runs the main looper until the condition holds, for work that ends on other threads.
     */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
