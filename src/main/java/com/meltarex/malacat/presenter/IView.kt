/*
 * Callbacks through which a presenter delivers success, failure or payment-required outcomes to a
 * view; each optional action defaults to an empty string.
 */
package com.meltarex.malacat.presenter

interface IView<T> {
    fun setupSuccessData(data: T, action: String? = "")
    fun setupFailureData(
        errorCode: String,
        errorDescription: String,
        paymentCode: String?,
        action: String? = "",
    )
    fun setupPaymentRequired(
        errorCode: String,
        errorDescription: String,
        viewAvailableInSeconds: Int,
        paymentCode: String,
        action: String? = ""
    )
}
