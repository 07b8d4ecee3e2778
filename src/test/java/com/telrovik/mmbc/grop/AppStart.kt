/*
 * Starts the app through its launcher intent under Robolectric with native graphics. It renders
 * the first screen, plus any dialog showing over it, into a PNG and prints every visible non-blank
 * text. TestSupport.startApp runs before the activity is built.
 */
package com.telrovik.mmbc.grop

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README): the app as Android starts it, from its launcher entry, with the
 * stand-in backend running. Saves the first screen to target/start/first-screen.png and prints
 * its texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        TestSupport.startApp()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        val texts = visibleTexts(screen)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            canvas.drawColor(Color.argb(0x99, 0, 0, 0))
            // Centers the dialog on the dimmed screen. A 1080-wide screen and an 800-wide dialog
            // give an x offset of 140.
            canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
            dialog.draw(canvas)
            texts += visibleTexts(dialog)
        }
        val png = File("target/start/first-screen.png").apply { parentFile!!.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("first screen: ${activity.javaClass.name} -> ${png.absolutePath}")
        texts.forEach { println("  $it") }
    }

    /**
     * Collects texts depth-first in child order. A view that is not shown drops its whole subtree,
     * and blank TextView texts are left out.
     */
    private fun visibleTexts(view: View): MutableList<String> = when {
        !view.isShown -> mutableListOf()
        view is TextView -> mutableListOf(view.text.toString()).filterTo(mutableListOf()) { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMapTo(mutableListOf()) { visibleTexts(view.getChildAt(it)) }
        else -> mutableListOf()
    }
}
