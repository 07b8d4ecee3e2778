/*
 * Login and key-check payload: state, message and a nullable user id.
 */
package com.telrovik.mmbc.grop.repo.net.model

import androidx.annotation.Keep

@Keep
data class UserResult(
    var state: Int,
    var message: String,
    var userId: String?,
)
