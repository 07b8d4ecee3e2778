/*
 * Named ad channel whose ad counts as open only when openAd equals 1.
 */
package com.telrovik.mmbc.grop.repo.ad.model

import androidx.annotation.Keep

@Keep
data class AdChannelBean(var name: String, var openAd: Long) {
    fun isCloseAd(): Boolean {
        return (openAd != 0x1L)
    }
}
