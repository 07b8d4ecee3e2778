/*
 * Builds one shared OkHttpClient that sends its log lines to LogUtils and adds the channel header
 * to each request, with call, connect, read and write timeouts all set to five seconds.
 */
package app.net

import android.os.Environment
import android.util.Log

import app.log.LogUtils

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object NetClient {

    val loggingInterceptor: HttpLoggingInterceptor = run {

        val interceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                LogUtils.logWarning("NetRequest", message)
            }
        })
        // Body logging is switched on only when this marker file exists in DCIM
        val externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val file = File(externalDir, "xx0044.23")
        Log.i("uyxhia", file.absolutePath)
        // This check runs once, when the object is first initialised, so creating or removing the
        // file later has no effect until the process restarts.
        interceptor.level = if (file.exists()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        interceptor
    }

    /**
     * Logging comes before ChannelInterceptor, so the logged request does not yet carry the
     * channel header.
     */
    val client: OkHttpClient = OkHttpClient()
        .newBuilder()
        .addInterceptor(loggingInterceptor)
        .addInterceptor(ChannelInterceptor())
        .callTimeout(5L, TimeUnit.SECONDS)
        .connectTimeout(5L, TimeUnit.SECONDS)
        .readTimeout(5L, TimeUnit.SECONDS)
        .writeTimeout(5L, TimeUnit.SECONDS)
        .build()
}
