/*
 * Serializable auth response with both tokens and optional user details, with JSON snake_case
 * names mapped to camelCase properties.
 */
package com.meltarex.malacat.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthData(
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("user_id") val userId: Long?,
    @SerialName("user_name") val userName: String?,
    @SerialName("user_photo") val userPhoto: String?,
    val roles: List<String>?
)
