/*
 * Defines a Ktor ResponseException that also carries an error code, a wait in seconds and a
 * payment code.
 */
package com.meltarex.malacat.network.http

import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpResponse

class PaymentRequiredException(
    response: HttpResponse,
    val cachedResponseText: String,
    val errorCode: String,
    val viewAvailableInSeconds: Int,
    val paymentCode: String,
) : ResponseException(response, cachedResponseText) {
    /**
     * Replaces the base message with the request URL, the status and the body text in quotes.
     */
    override val message: String =
        "Custom server error: ${response.call.request.url}. Status: ${response.status}. Text: \"$cachedResponseText\""
}
