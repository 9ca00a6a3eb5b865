/*
 * Ktor response exception that carries the server's error code, an optional payment code and the
 * body text already read; its message reports the request URL, status and that text.
 */
package com.meltarex.malacat.network.http

import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpResponse

class ErrorDataException(response: HttpResponse,
                         val cachedResponseText: String,
                         val errorCode: String,
                         val paymentCode: String?): ResponseException(response, cachedResponseText) {
    override val message: String =
        "Custom server error: ${response.call.request.url}. Status: ${response.status}. Text: \"$cachedResponseText\""
}
