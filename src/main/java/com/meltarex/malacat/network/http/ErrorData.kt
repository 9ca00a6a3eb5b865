/*
 * Serializable shape of a server error body that maps snake_case JSON keys; payment_code may be
 * absent.
 */
package com.meltarex.malacat.network.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ErrorData(
    val error: String,
    @SerialName("error_description") val errorDescription: String,
    @SerialName("payment_code") val paymentCode: String? = null
)
