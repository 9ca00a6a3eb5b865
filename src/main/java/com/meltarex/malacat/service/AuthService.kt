/*
 * Exchanges a phone number, password and device id for AuthData by posting them as a form to the
 * access-token endpoint through the shared NetworkClient. The outcome is returned as a Result
 * instead of being thrown. On failure the client's stored auth token is cleared, and
 * clearAuthToken lets callers clear it directly.
 */
package com.meltarex.malacat.service

import com.meltarex.malacat.data.AuthData
import com.meltarex.malacat.network.http.NetworkClient
import com.meltarex.malacat.network.http.NetworkConfig
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Parameters

class AuthService(
    private val networkClient: NetworkClient
) {

    suspend fun getToken(
        phone: String,
        password: String,
        deviceId: String,
    ): Result<AuthData> {

        val formData = Parameters.build {
            append("phone", phone)
            append("password", password)
            append("device_id", deviceId)
        }

        // Any Exception from sending the request or from decoding the body into AuthData becomes
        // Result.failure.
        val result: Result<AuthData> = try {
            val response: HttpResponse = networkClient.httpClient.submitForm(
                url = NetworkConfig.ACCESS_TOKEN_URI,
                formParameters = formData,
            )
            print(response)
            Result.success(response.body<AuthData>())

        } catch (e: Exception) {
            Result.failure(e)
        }

        // Если авторизация не прошла, сбрасываем токен
        if (result.isFailure) {
            networkClient.clearAuthToken()
        }

        return result
    }

    fun clearAuthToken() {
        networkClient.clearAuthToken()
    }
}
