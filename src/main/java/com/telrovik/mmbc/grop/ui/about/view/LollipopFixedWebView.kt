/*
 * WebView built on a configuration context created from an empty Configuration instead of the
 * caller's context directly. JvmOverloads generates the standard view constructors needed for XML
 * inflation.
 */
package com.telrovik.mmbc.grop.ui.about.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView

open class LollipopFixedWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : WebView(
    context.createConfigurationContext(
        Configuration()
    ), attrs, defStyleAttr, defStyleRes
)
