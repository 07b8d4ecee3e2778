/*
 * Holds WeiXin payment order fields parsed by Gson; @Keep preserves names so JSON keys match.
 */
package com.telrovik.mmbc.grop.ui.vip

import androidx.annotation.Keep

@Keep
data class WeiXinPayData(
    var appid: String,
    var partnerid: String,
    var prepayid: String,
    var `package`: String,
    var noncestr: String,
    var timestamp: String,
    var sign: String,
    var orderid: String
)
