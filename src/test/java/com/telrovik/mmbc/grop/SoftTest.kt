/*
 * Tests SoftActivity in the two modes chosen by the home entry that opens it: type 0 lists APK
 * files found in storage, and any other type lists installed packages. The APK test registers an
 * installer activity with the shadow package manager so the install intent resolves. The
 * installed-app test installs a fake package and later removes it with a broadcast. row and
 * rowText read laid-out RecyclerView children by position, so they reach only rows that are on
 * screen.
 */
package com.telrovik.mmbc.grop

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.TestSupport.waitUntil
import com.telrovik.mmbc.grop.ui.soft.SoftActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SoftTest : AppTest(storage = true) {
    private fun open(type: Int): SoftActivity =
        TestSupport.openFromHome(if (type == 0) R.id.text_apk_manager else R.id.text_soft_manager)

    private fun SoftActivity.row(index: Int) = findViewById<RecyclerView>(R.id.recycler_soft).getChildAt(index)

    private fun SoftActivity.rowText(index: Int, id: Int) = row(index).findViewById<TextView>(id).text.toString()

    @Test
    fun apkFilesAreListedInstalledAndDeleted() {
        val download = File(Environment.getExternalStorageDirectory(), "Download").apply { mkdirs() }
        // the app's own resource package, which is a parsable APK, and a file that only looks like one
        val apk = File("target/resources.ap_").copyTo(File(download, "app.apk"), true)
        File(download, "other.apk").writeBytes(ByteArray(1234))
        val installer = ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart")
        // The installer component and its filter for the APK MIME type give the install intent an
        // activity to resolve to.
        shadowOf(app.packageManager).addActivityIfNotPresent(installer)
        shadowOf(app.packageManager).addIntentFilterForActivity(installer,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataType("application/vnd.android.package-archive") })

        val activity = open(0)
        waitUntil { activity.adapter.itemCount == 2 }
        assertEquals(activity.getString(R.string.apk_manager), activity.findViewById<TextView>(R.id.text_soft_title).text)
        // The parsable APK is listed under its package label and its file size, and other.apk,
        // which cannot be parsed, is still listed under its file name.
        assertEquals(activity.getString(R.string.app_name), activity.rowText(0, R.id.text_soft_name))
        assertEquals(AppUtils.formatSize(apk.length()), activity.rowText(0, R.id.text_soft_size))
        assertEquals("other.apk", activity.rowText(1, R.id.text_soft_name))

        activity.row(0).findViewById<TextView>(R.id.text_soft_install).performClick()
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install intent passes the file as a content URI.
        assertEquals("content", install.data!!.scheme)

        assertEquals("删除", activity.rowText(0, R.id.text_soft_action))
        activity.row(0).findViewById<TextView>(R.id.text_soft_action).performClick()
        // For files the action deletes at once, and the list drops the row without a rescan.
        assertFalse(apk.exists())
        assertEquals(listOf("other.apk"), activity.adapter.items.map { it.name })
    }

    @Test
    fun installedAppsAreListedUninstalledAndDroppedWhenRemoved() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.notes"
            versionName = "2.0"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.example.notes"
                nonLocalizedLabel = "Notes"
            }
        })
        val activity = open(1)
        waitUntil { activity.adapter.items.any { it.name == "Notes" } }
        val index = activity.adapter.items.indexOfFirst { it.packageName == "com.example.notes" }
        // For installed packages the size field holds the versionName.
        assertEquals("2.0", activity.adapter.items[index].size)

        assertEquals("卸载", activity.rowText(index, R.id.text_soft_action))
        activity.row(index).findViewById<TextView>(R.id.text_soft_action).performClick()
        val uninstall = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, uninstall.action)
        // The action for an installed package starts ACTION_DELETE with a package URI.
        assertEquals(Uri.parse("package:com.example.notes"), uninstall.data)

        shadowOf(app.packageManager).deletePackage("com.example.notes")
        // The activity reacts to the removal broadcast by dropping the package's row.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")))
        waitUntil { activity.adapter.items.none { it.packageName == "com.example.notes" } }
    }
}
