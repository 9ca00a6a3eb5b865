/*
 * Cart presenter contract for adding catalog items, changing line counts and checks, removing
 * lines, and loading and sending the cart; views receive Cart data, and the count changes also
 * take a caller-supplied block.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.data.Cart
import com.meltarex.malacat.data.CartItem
import com.meltarex.malacat.data.CatalogItem

interface ICartPresenter : IPresenter<Cart> {
    fun addToCart(catalogItem: CatalogItem)
    fun deleteFromCart(cartItem: CartItem, cart: Cart)
    fun decCartItemCount(cartItem: CartItem, cart: Cart, block: () -> Unit)
    fun incCartItemCount(cartItem: CartItem, cart: Cart, block: () -> Unit)
    fun setCartItemCheck(cartItem: CartItem, isChecked: Boolean, cart: Cart)
    fun loadCart()
    fun sendCart(cart: Cart)
}
