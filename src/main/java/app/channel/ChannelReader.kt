/*
 * Reads a distribution channel name from a JSON block stored inside the installed APK, falling
 * back to "test". getChannel takes the APK path from the application info and passes the file to
 * getChannelInfo. getChannelInfo parses the raw block from ChannelBlockReader into a string map
 * and moves the "channel" entry out of it.
 */
package app.channel

import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import java.io.File
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject
import stubs.channel.ChannelBlockReader
import stubs.channel.ChannelInfo

object ChannelReader {

    // Falls back to "test" when no channel can be read from the installed APK
    @JvmStatic
    fun getChannel(context: Context): String {
        val apkPath: String
        var channelInfo: ChannelInfo? = null
        val applicationContext = context.applicationContext

        try {
            val applicationInfo: ApplicationInfo? = applicationContext.applicationInfo
            // A null application info or sourceDir returns "test" before any file is read, and so
            // does any Throwable thrown here.
            apkPath = applicationInfo?.sourceDir ?: return "test"
        } catch (t: Throwable) {
            return "test";
        }

        // An empty path leaves channelInfo null, which also ends in "test".
        if (!TextUtils.isEmpty(apkPath)) channelInfo = getChannelInfo(File(apkPath))
        var channel: String? = null
        if (channelInfo != null) {
            channel = channelInfo.channel
        }
        // A null channel and an empty one, as in {"channel":""}, both give "test".
        return if (!(channel != null && channel.isNotEmpty())) "test" else channel
    }

    // Reads the JSON payload stored in the APK; the "channel" entry is split off from the extra values
    private fun getChannelInfo(apkFile: File?): ChannelInfo? {
        try {
            var json: String? = null
            val apkV2 = ChannelBlockReader.getRaw(apkFile)
            if (apkV2 != null) {
                json = apkV2
            }

            if (json != null) {
                val obj = JSONObject(json)
                val keys = obj.keys()
                val map = HashMap<String, String>()
                while (keys.hasNext()) {
                    val key = keys.next().toString()
                    // Every value is stored as text through getString, so a number 2 becomes "2".
                    map[key] = obj.getString(key)
                }
                val channel = map["channel"]
                map.remove("channel")
                return ChannelInfo(channel, map)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }
}
