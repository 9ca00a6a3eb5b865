package com.meltarex.malacat.network.http

import com.meltarex.malacat.DI
import com.meltarex.malacat.context.ContextKey
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.plugins.auth.authProvider
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.RefreshTokensParams
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Holds the app's one Ktor client, configured by NetworkClientHttpConfig.
 */
class NetworkClient {
    val httpClient: HttpClient = createHttpClient(NetworkClientHttpConfig)

    /**
     * Drops the bearer tokens the Auth plugin caches, so the next request loads them again.
     */
    fun clearAuthToken() {
        httpClient.authProvider<BearerAuthProvider>()?.clearToken()
    }
}

private val json = Json { ignoreUnknownKeys = true }

internal val contentNegotiationConfig: ContentNegotiationConfig.() -> Unit = {
    json(json)
}

internal val loggingConfig: LoggingConfig.() -> Unit = {
    level = LogLevel.INFO
}

/**
 * An HTTP 402 body becomes PaymentRequiredException; any other error body that reads as ErrorData
 * becomes ErrorDataException. Each carries the server's description as its text, which the views
 * show. Other failures (a bare 401, for instance) pass unchanged.
 */
internal val responseValidator: HttpCallValidatorConfig.() -> Unit = {
    validateResponse { response ->
        if (response.status.isSuccess()) return@validateResponse
        val text = response.bodyAsText()
        if (response.status == HttpStatusCode.PaymentRequired) {
            val data = json.decodeFromString<PaymentRequiredData>(text)
            throw PaymentRequiredException(response, data.errorDescription, data.error, data.viewAvailableInSeconds, data.paymentCode)
        }
        val data = runCatching { json.decodeFromString<ErrorData>(text) }.getOrNull() ?: return@validateResponse
        throw ErrorDataException(response, data.errorDescription, data.error, data.paymentCode)
    }
}

/**
 * The stored token pair, or null when the user has none.
 */
internal val loadTokensBlock: suspend () -> BearerTokens? = {
    val accessToken = DI.preferences.getString(ContextKey.ACCESS_TOKEN)
    val refreshToken = DI.preferences.getString(ContextKey.REFRESH_TOKEN)
    if (accessToken != null && refreshToken != null) BearerTokens(accessToken, refreshToken) else null
}

internal fun refreshTokenRequest(params: RefreshTokensParams): HttpRequestBuilder.() -> Unit = {
    with(params) { markAsRefreshTokenRequest() }
}
