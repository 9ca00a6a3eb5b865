/*
 * Builds Ktor HttpClient instances on the OkHttp engine with a caller's configuration block;
 * createHttpClient simply forwards to androidClient.
 */
package com.meltarex.malacat.network.http

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.okhttp.OkHttp

public fun createHttpClient(block: HttpClientConfig<HttpClientEngineConfig>.() -> Unit) =
    androidClient(block)

fun androidClient(block: HttpClientConfig<HttpClientEngineConfig>.() -> Unit = {}) =
    HttpClient(OkHttp, block)
