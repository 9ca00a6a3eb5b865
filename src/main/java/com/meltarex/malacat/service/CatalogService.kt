/*
 * Queries the catalog through the Ktor client held by NetworkClient, with either a text search or
 * a lookup by code. Each sends one GET with a single query parameter and decodes the response body
 * into a list of CatalogItem. Exceptions from the request or decoding come back as Result.failure
 * instead of being thrown.
 */
package com.meltarex.malacat.service

import com.meltarex.malacat.data.CatalogItem
import com.meltarex.malacat.network.http.NetworkClient
import com.meltarex.malacat.network.http.NetworkConfig
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.util.StringValues

class CatalogService(private val networkClient: NetworkClient) {
    suspend fun getCatalogItemList(searchText: String): Result<List<CatalogItem>> {
        return try{
            // Search texts of one character or less are not sent to the server
            if (searchText.length <= 1){
                // Returns success with an empty list and makes no network call, so a one-letter
                // search yields no items.
                return Result.success(ArrayList(0))
            }
            val builder = StringValues.build {
                append("ref", searchText)
            }
            val response : HttpResponse =
                networkClient.httpClient.request(NetworkConfig.CATALOG_SEARCH_URI) {
                    // Adds the built values as the query string, e.g. searchText "pump" gives
                    // ?ref=pump on CATALOG_SEARCH_URI.
                    url { parameters.appendAll(builder) }
                    method = HttpMethod.Get
                }
            print(response)
            val data = response.body<List<CatalogItem>>()
            Result.success(data)
        }catch (e: Exception){
            Result.failure(e)
        }
    }

    suspend fun getCatalogItem(code: String): Result<List<CatalogItem>>{
        return try{
            val builder = StringValues.build {
                // Unlike the search, there is no length check, so any code, including an empty
                // one, is sent.
                append("code", code)
            }
            val response: HttpResponse =
                networkClient.httpClient.request(NetworkConfig.CATALOG_ITEM_LOAD_URI){
                    url { parameters.appendAll(builder) }
                    method = HttpMethod.Get
                }
            print(response)
            val data = response.body<List<CatalogItem>>()
            Result.success(data)
        }catch(e: Exception){
            Result.failure(e)
        }

    }
}
