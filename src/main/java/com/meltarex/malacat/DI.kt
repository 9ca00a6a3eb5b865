/*
 * Holds app-wide singletons, each built on first access through a lazy delegate. One NetworkClient
 * instance is shared by every network-backed service, while CartService is built without it. The
 * application calls init on preferences at startup.
 */
package com.meltarex.malacat

import com.meltarex.malacat.context.KMMPreference
import com.meltarex.malacat.network.http.NetworkClient
import com.meltarex.malacat.service.AuthService
import com.meltarex.malacat.service.CalculatorService
import com.meltarex.malacat.service.CartService
import com.meltarex.malacat.service.CatalogService
import com.meltarex.malacat.service.MetalService
import com.meltarex.malacat.service.UserService

object DI {
    val preferences: KMMPreference by lazy {
        KMMPreference()
    }

    /**
     * Private, so callers reach the network only through the services built here.
     */
    private val networkClient: NetworkClient by lazy {
        NetworkClient()
    }

    val authService: AuthService by lazy {
        AuthService(networkClient)
    }

    val metalService: MetalService by lazy {
        MetalService(networkClient)
    }

    val catalogService: CatalogService by lazy {
        CatalogService(networkClient)
    }

    val cartService: CartService by lazy {
        CartService()
    }

    val calculatorService: CalculatorService by lazy {
        CalculatorService(networkClient)
    }

    val userService : UserService by lazy {
        UserService(networkClient)
    }
}
