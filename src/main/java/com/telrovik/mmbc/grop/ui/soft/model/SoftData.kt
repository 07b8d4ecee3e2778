/*
 * Immutable row describing one app or APK file for the list UI.
 */
package com.telrovik.mmbc.grop.ui.soft.model

import android.graphics.drawable.Drawable
import androidx.annotation.Keep

@Keep
data class SoftData(
    val icon: Drawable,
    val name: String,
    val size: String,
    val packageName: String = "",
    val path: String = "",
)
