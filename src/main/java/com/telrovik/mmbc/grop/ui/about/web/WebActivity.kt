/*
 * Opens the URL from its intent in a WebView with JavaScript on, and hands page, progress and
 * download events to three handler objects that each receive this activity. removeNonWebViews lets
 * them strip the other children of the content frame, and onTitleChanged copies the page title
 * into the header.
 */
package com.telrovik.mmbc.grop.ui.about.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.web.listener.WebChromeHandler
import app.web.listener.WebDownloadListener
import app.web.listener.WebViewHandler
import com.telrovik.mmbc.droicatpad.R

/**
 * Shows one web page, with a progress bar while it loads.
 */
class WebActivity : AppCompatActivity() {

    /**
     * This is assigned in onCreate before the handlers are attached, so it is set by the time they
     * can reach it.
     */
    lateinit var progressBar: ProgressBar

    /**
     * Set once the page failed to load.
     */
    @JvmField
    var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        progressBar = findViewById(R.id.progress_web)
        findViewById<ImageView>(R.id.image_web_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewHandler(this)
        webView.webChromeClient = WebChromeHandler(this)
        webView.setDownloadListener(WebDownloadListener(this))
        // A missing url extra loads an empty string instead of failing.
        webView.loadUrl(intent.getStringExtra(KEY_URL).orEmpty())
    }

    /**
     * Removes the loading cover, leaving only the web view.
     */
    fun removeNonWebViews() {
        val content = findViewById<ViewGroup>(R.id.fl_web_content)
        // The loop walks down from the last child so that a removal never shifts a child not yet
        // visited. With [cover, web, bar], index 2 and then index 0 are removed and the web view
        // stays.
        for (i in content.childCount - 1 downTo 0) {
            if (content.getChildAt(i) !is WebView) content.removeViewAt(i)
        }
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        findViewById<TextView>(R.id.text_web_title)?.text = title
    }

    companion object {
        private const val KEY_URL = "url"

        @JvmStatic
        fun launch(context: Context, url: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra(KEY_URL, url))
        }
    }
}
