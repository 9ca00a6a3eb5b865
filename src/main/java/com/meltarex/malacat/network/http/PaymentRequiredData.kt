/*
 * Describes a JSON error body that kotlinx.serialization decodes into four required fields.
 */
package com.meltarex.malacat.network.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only two keys are renamed by SerialName, and viewAvailableInSeconds keeps its camelCase key.
 */
@Serializable
data class PaymentRequiredData(
    val error: String,
    @SerialName(value = "error_description")
    val errorDescription: String,
    val viewAvailableInSeconds: Int,
    @SerialName(value = "payment_code")
    val paymentCode: String,
)
