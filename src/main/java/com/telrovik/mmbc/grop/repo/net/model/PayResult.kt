/*
 * Payment response body: status code, message and a nullable order id.
 */
package com.telrovik.mmbc.grop.repo.net.model

import androidx.annotation.Keep

@Keep
data class PayResult(
    var code: Int,
    var message: String,
    var orderId: String?,
)
