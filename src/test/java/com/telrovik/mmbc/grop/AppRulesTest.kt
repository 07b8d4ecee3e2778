/*
 * Robolectric tests for three app rules. Preference delegates keep Long, String, Int, Boolean and
 * Float values across instances and reject Double. Alipay results expose the status and trade
 * number, with empty-string fallbacks. The channel is read from a signing block written into an
 * APK-shaped file built by the test, falling back to "test", and the channel "oppo" hides the
 * soft-manager entry on the main screen.
 */
package com.telrovik.mmbc.grop

import android.view.View
import app.channel.ChannelReader
import app.log.PayResult2
import app.stats.PrefDelegate
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class AppRulesTest : AppTest() {
    private class Prefs(app: android.content.Context) {
        var long by PrefDelegate(app, "rules", "long", 1L)
        var text by PrefDelegate(app, "rules", "text", "none")
        var int by PrefDelegate(app, "rules", "int", 2)
        var flag by PrefDelegate(app, "rules", "flag", false)
        var float by PrefDelegate(app, "rules", "float", 0.5f)
        var double by PrefDelegate(app, "rules", "double", 0.5)
    }

    @Test
    fun settingsKeepEachSupportedTypeAndRefuseOthers() {
        val prefs = Prefs(app)
        assertEquals(listOf(1L, "none", 2, false, 0.5f), listOf(prefs.long, prefs.text, prefs.int, prefs.flag, prefs.float))
        prefs.long = 7L; prefs.text = "x"; prefs.int = 9; prefs.flag = true; prefs.float = 1.5f
        // A fresh Prefs over the same store shows the values were persisted and not just held by
        // the first delegate.
        val again = Prefs(app)
        assertEquals(listOf(7L, "x", 9, true, 1.5f), listOf(again.long, again.text, again.int, again.flag, again.float))
        // Double is not among the accepted types, so both reading and writing must throw
        // IllegalArgumentException.
        assertEquals(IllegalArgumentException::class.java, runCatching { again.double }.exceptionOrNull()?.javaClass)
        assertEquals(IllegalArgumentException::class.java, runCatching { again.double = 1.0 }.exceptionOrNull()?.javaClass)
    }

    @Test
    fun alipayResultsGiveTheirTradeNumberOrNothing() {
        val paid = PayResult2(mapOf(
            "resultStatus" to "9000", "memo" to "ok", "other" to "x",
            "result" to """{"alipay_trade_app_pay_response":{"out_trade_no":"T1","code":"10000"}}"""
        ))
        assertEquals("9000", paid.resultStatus)
        assertEquals("T1", paid.outTradeNo)
        // A result JSON without the pay response object gives an empty trade number. A null map
        // gives the same, and its status stays null.
        assertEquals("", PayResult2(mapOf("result" to """{"other":{}}""")).outTradeNo)
        val empty = PayResult2(null)
        assertNull(empty.resultStatus)
        assertEquals("", empty.outTradeNo)
    }

    /** An APK-shaped file: a signing block holding the channel JSON, before an empty central directory. */
    private fun apkWithChannel(json: String): File {
        val value = json.toByteArray()
        // This is the block length after the leading size: 12 for the pair's length and id, then
        // the value, 8 for the repeated size and 16 for the magic. For {"extra":"1"} (13 bytes)
        // that is 49, so the buffer is 57 bytes.
        val size = 12L + value.size + 8 + 16
        val block = ByteBuffer.allocate(8 + size.toInt()).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(size).putLong(4L + value.size).putInt(0x71777777).put(value).putLong(size).put("APK Sig Block 42".toByteArray())
        val end = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(0x06054b50).putLong(0).putInt(0).putInt(block.capacity()).putShort(0)
        return File(app.cacheDir, "channel.apk").apply { writeBytes(block.array() + end.array()) }
    }

    @Test
    fun theChannelComesFromTheApkElseTestAndOppoHidesTheAppManager() {
        app.applicationInfo.sourceDir = apkWithChannel("""{"extra":"1"}""").path
        assertEquals("test", ChannelReader.getChannel(app))

        app.applicationInfo.sourceDir = apkWithChannel("""{"channel":"oppo","extra":"1"}""").path
        assertEquals("oppo", ChannelReader.getChannel(app))
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.text_soft_manager).visibility)
    }
}
