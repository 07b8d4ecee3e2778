/*
 * Gson-mapped ad settings: a channel list, plus VIP price and pay support type, both defaulting to
 * zero.
 */
package com.telrovik.mmbc.grop.repo.ad.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdConfig(
    @SerializedName("adConfigList") var adConfigList: MutableList<AdChannelBean>,
    var vipPrice: Int? = 0,
    @SerializedName("pay_support_type") var paySupportType: Int = 0
) {
}
