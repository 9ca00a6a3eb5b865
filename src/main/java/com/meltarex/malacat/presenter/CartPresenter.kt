/*
 * Keeps the shopping cart as a JSON list of CartItem in DI.preferences under "cart_items" and
 * reports each cart action to the attached view. Each public method launches in scope, does its
 * reading, writing and CartService work on ioDispatcher, and then passes the resulting Cart to
 * view?.setupSuccessData with one of the action tags below. Only addToCart reads the stored cart;
 * the other mutators change the Cart the caller passes in and then overwrite storage with it.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.DI
import com.meltarex.malacat.data.Cart
import com.meltarex.malacat.data.CartItem
import com.meltarex.malacat.data.CatalogItem
import com.meltarex.malacat.ioDispatcher
import com.meltarex.malacat.service.CartService
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class CartPresenter : BasePresenter<Cart, Cart>(), ICartPresenter {

    /**
     * The tag passed with each result lets the view tell which action produced the Cart it
     * receives.
     */
    companion object {
        const val LOAD_CART = "loadCart"
        const val SEND_CART = "sendCart"
        const val ADD_TO_CART = "addToCart"
        const val DELETE_FROM_CART = "deleteFromCart"
        const val INC_CART_ITEM_COUNT = "incCartItemCount"
        const val DEC_CART_ITEM_COUNT = "decCartItemCount"
        const val SET_CART_ITEM_CHECK = "setCartItemCheck"

        /** One add at a time reads and saves the stored cart, so quick adds don't drop each other. */
        private val storedCartLock = Any()
    }

    private val cartService: CartService by lazy { DI.cartService }

    /**
     * Throws on any call; every method here hands its Cart to the view without mapping it.
     */
    override fun mapResult(result: Cart): Cart {
        throw UnsupportedOperationException()
    }

    override fun loadCart() {
        scope.launch {
            val cart = withContext(ioDispatcher) { deserializeCart() }
            view?.setupSuccessData(cart, LOAD_CART)
        }
    }

    /**
     * Nothing is stored here; the given cart is only passed back to the view under SEND_CART.
     */
    override fun sendCart(cart: Cart) {
        scope.launch {
            view?.setupSuccessData(cart, SEND_CART)
        }
    }

    override fun addToCart(catalogItem: CatalogItem) {
        scope.launch {
            val cart = withContext(ioDispatcher) {
                synchronized(storedCartLock) {
                    val cart = deserializeCart()
                    cartService.addToCart(catalogItem, cart)
                    serializeCart(cart)
                    cart
                }
            }
            view?.setupSuccessData(cart, ADD_TO_CART)
        }
    }

    /**
     * Works on the caller's cart rather than re-reading storage, and does not take storedCartLock.
     */
    override fun deleteFromCart(cartItem: CartItem, cart: Cart) {
        scope.launch {
            val result = withContext(ioDispatcher) {
                cartService.removeFromCart(cartItem, cart)
                serializeCart(cart)
                cart
            }
            view?.setupSuccessData(result, DELETE_FROM_CART)
        }
    }

    override fun incCartItemCount(cartItem: CartItem, cart: Cart, block: () -> Unit) {
        scope.launch {
            val result = withContext(ioDispatcher) {
                cartService.incCartItemCount(cartItem)
                serializeCart(cart)
                cart
            }
            // The callback runs after the cart is saved and before the view gets the result.
            block()
            view?.setupSuccessData(result, INC_CART_ITEM_COUNT)
        }
    }

    override fun decCartItemCount(cartItem: CartItem, cart: Cart, block: () -> Unit) {
        scope.launch {
            val result = withContext(ioDispatcher) {
                cartService.decCartItemCount(cartItem)
                serializeCart(cart)
                cart
            }
            block()
            view?.setupSuccessData(result, DEC_CART_ITEM_COUNT)
        }
    }

    override fun setCartItemCheck(cartItem: CartItem, isChecked: Boolean, cart: Cart) {
        scope.launch {
            val result = withContext(ioDispatcher) {
                cartService.setCartItemCheck(cartItem, isChecked)
                serializeCart(cart)
                cart
            }
            view?.setupSuccessData(result, SET_CART_ITEM_CHECK)
        }
    }

    /**
     * A missing or blank stored string gives an empty cart; malformed JSON makes decodeFromString
     * throw.
     */
    private fun deserializeCart(): Cart {
        val list = DI.preferences.getString("cart_items")?.let {
            if (it.isNotBlank()) Json.decodeFromString<ArrayList<CartItem>>(it) else arrayListOf()
        } ?: arrayListOf()
        return Cart(list)
    }

    /**
     * Replaces the whole stored list, so whatever the given cart holds becomes the saved cart.
     */
    private fun serializeCart(cart: Cart) {
        DI.preferences.put("cart_items", Json.encodeToString(cart.cartItemList))
    }
}
