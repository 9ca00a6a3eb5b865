/*
 * Posts the four calculator inputs as a form to the calculator endpoint through the shared
 * NetworkClient and returns the decoded CalculatorData wrapped in a Result.
 */
package com.meltarex.malacat.service

import com.meltarex.malacat.data.CalculatorData
import com.meltarex.malacat.network.http.NetworkClient
import com.meltarex.malacat.network.http.NetworkConfig
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Parameters

class CalculatorService(
    private val networkClient: NetworkClient
) {
    /**
     * The inputs are sent as strings exactly as given, so this method does no parsing or
     * validation of them. A network or decoding Exception yields Result.failure rather than a
     * throw.
     */
    suspend fun calculate(weight: String, pd: String, pt: String, rh: String): Result<CalculatorData> {

        val formData = Parameters.build {
            append("wg_kg", weight)
            append("pd", pd)
            append("pt", pt)
            append("rh", rh)
        }

        return try {
            val response: HttpResponse = networkClient.httpClient.submitForm(
                url = NetworkConfig.CALCULATOR_URI,
                formParameters = formData,
            )
            print(response)
            Result.success(response.body<CalculatorData>())

        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
