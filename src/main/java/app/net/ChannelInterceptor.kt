/*
 * OkHttp interceptor that adds a channel header, read from the application, to each outgoing
 * request.
 */
package app.net

import com.telrovik.mmbc.grop.App

import app.channel.ChannelReader
import app.log.LogUtils

import okhttp3.Interceptor
import okhttp3.Response

class ChannelInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        var channel = try {
            ChannelReader.getChannel(App.instance)
        } catch (e: Exception) {
            // A failed read is logged and treated as empty, so the request still proceeds.
            LogUtils.logException(LogUtils.defaultTag, "GetChannel", e)
            ""
        }

        // A null result also becomes empty, because addHeader needs a non-null value.
        if (channel.isNullOrEmpty()) channel = ""
        return chain.proceed(builder.addHeader("channel", channel).build())
    }
}
