/*
 * Configures a Ktor HTTP client when invoked on its config: it installs content negotiation,
 * logging and a response validator from shared settings, then bearer authentication. Tokens come
 * from a shared load block. On refresh, the stored refresh token is posted as a form, tokens from
 * an OK reply are saved to preferences, and the stored pair is returned.
 */
package com.meltarex.malacat.network.http

import com.meltarex.malacat.DI
import com.meltarex.malacat.data.AuthData
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.request
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.encodedPath

/**
 * As a function type, the object can be passed directly wherever a client config block is
 * expected.
 */
internal object NetworkClientHttpConfig : (HttpClientConfig<HttpClientEngineConfig>) -> Unit {
    override fun invoke(config: HttpClientConfig<HttpClientEngineConfig>) {
        config.install(ContentNegotiation, contentNegotiationConfig)
        config.install(Logging, loggingConfig)
        config.HttpResponseValidator(responseValidator)
        config.install(Auth) {
            bearer {
                loadTokens(loadTokensBlock)
                refreshTokens {
                    // A failed token request is not retried with a refresh
                    if (NetworkConfig.ACCESS_TOKEN_URI.endsWith(response.request.url.encodedPath)) {
                        // Returning null tells the Auth plugin that no new tokens exist, so the
                        // failed response is kept.
                        return@refreshTokens null
                    }
                    val refreshTokenResponse = client.submitForm(
                        NetworkConfig.REFRESH_TOKEN_URI,
                        formParameters = Parameters.build {
                            // With no earlier tokens the form still carries the field, empty.
                            append("refresh_token", oldTokens?.refreshToken ?: "")
                        },
                        block = refreshTokenRequest(this),
                    )
                    // On any other status preferences stay unchanged, so the previously stored
                    // tokens come back.
                    if (refreshTokenResponse.status == HttpStatusCode.OK) {
                        val authData = refreshTokenResponse.call.body<AuthData>()
                        DI.preferences.put("access_token", authData.accessToken)
                        DI.preferences.put("refresh_token", authData.refreshToken)
                    }
                    // Both branches read the pair from preferences, and a missing value becomes an
                    // empty string.
                    BearerTokens(
                        accessToken = DI.preferences.getString("access_token") ?: "",
                        refreshToken = DI.preferences.getString("refresh_token") ?: "",
                    )
                }
                // The token endpoint itself is called without credentials
                sendWithoutRequest {
                    // Every other path sends the bearer header up front rather than waiting for a
                    // challenge.
                    !NetworkConfig.ACCESS_TOKEN_URI.endsWith(it.url.encodedPath)
                }
            }
        }
    }
}
