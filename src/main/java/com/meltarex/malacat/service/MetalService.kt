/*
 * Fetches metal prices with one GET to METAL_PRICE_URI that has no parameters. The body is decoded
 * into a list of MetalPriceData and returned in a Result, along with any Exception from the
 * request or decoding.
 */
package com.meltarex.malacat.service

import com.meltarex.malacat.data.MetalPriceData
import com.meltarex.malacat.network.http.NetworkClient
import com.meltarex.malacat.network.http.NetworkConfig
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod

class MetalService(private val networkClient: NetworkClient) {
    suspend fun getMetalPrice(): Result<List<MetalPriceData>>{
        return try {
            val response: HttpResponse =
                networkClient.httpClient.request(urlString = NetworkConfig.METAL_PRICE_URI){
                    method = HttpMethod.Get
                }
            // Writes the response's string form to standard output before the body is read.
            print(response)
            val  data = response.body<List<MetalPriceData>>()
            Result.success(data)

        }catch(e: Exception){
            Result.failure(e)
        }
    }
}
