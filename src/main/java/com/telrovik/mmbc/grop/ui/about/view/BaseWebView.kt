/*
 * WebView subclass with nothing of its own; it inherits the configuration-context construction of
 * LollipopFixedWebView.
 */
package com.telrovik.mmbc.grop.ui.about.view

import android.content.Context
import android.util.AttributeSet

class BaseWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LollipopFixedWebView(context, attrs, defStyleAttr, defStyleRes)
