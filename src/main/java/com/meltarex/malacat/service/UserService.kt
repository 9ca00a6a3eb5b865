/*
 * Loads one user's data with a GET whose URL is USERS_URI followed directly by the numeric id. It
 * returns the decoded UserData, or the caught Exception, inside a Result.
 */
package com.meltarex.malacat.service

import com.meltarex.malacat.data.UserData
import com.meltarex.malacat.network.http.NetworkClient
import com.meltarex.malacat.network.http.NetworkConfig
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod

class UserService(private val networkClient: NetworkClient) {
    suspend fun getUserData(userId: Long):Result<UserData>{
        return try{
            // The id is concatenated with no separator, e.g. id 42 appends "42" to the end of
            // USERS_URI.
            val response: HttpResponse = networkClient.httpClient.request(urlString = NetworkConfig.USERS_URI + userId){
                method = HttpMethod.Get
            }
            print(response)
            val data = response.body<UserData>()
            Result.success(data)
        }catch(e: Exception){
            Result.failure(e)
        }
    }
}
