/*
 * Changes an in-memory Cart and its CartItem objects in place and returns nothing. Adding a
 * catalog item appends a new CartItem built from it. If an entry with the same ref is already
 * present, that entry is moved to the end of the list instead, and its quantity is left unchanged.
 * The other methods remove an entry, change its quantity or set its checked flag.
 */
package com.meltarex.malacat.service

import com.meltarex.malacat.data.Cart
import com.meltarex.malacat.data.CartItem
import com.meltarex.malacat.data.CatalogItem

class CartService() {

    fun addToCart(catalogItem: CatalogItem, cart: Cart) {

        val cartItemList = cart.cartItemList

        // The empty-list branch and the not-found branch build the same CartItem. photo must be
        // non-null here, otherwise !! throws a NullPointerException.
        if(cartItemList.isEmpty()) {
            cartItemList.add(
                CartItem(
                    catalogItem.brand_title,
                    catalogItem.ref,
                    catalogItem.photo!!,
                    catalogItem.itemCount,
                    catalogItem.cost,
                    catalogItem.opc_1,
                    catalogItem.code
                )
            )
        } else {
            // Entries are matched by ref alone, so catalog items that share a ref map to one cart
            // entry.
            val itemCart = cartItemList.find { it.ref == catalogItem.ref }
            if(itemCart != null) {
                // перемещаем найденный товар в конец списка
                for (i in 0 until cartItemList.size) {
                    if (cartItemList.get(i).ref == itemCart.ref) {
                        cartItemList.removeAt(i)
                        cartItemList.add(itemCart)
                    }
                }
            } else {
                cartItemList.add(
                    CartItem(
                        catalogItem.brand_title,
                        catalogItem.ref,
                        catalogItem.photo!!,
                        catalogItem.itemCount,
                        catalogItem.cost,
                        catalogItem.opc_1,
                        catalogItem.code
                    )
                )
            }
        }
    }

    fun removeFromCart(cartItem: CartItem, cart: Cart) {

        // Removes the first element equal to cartItem under its equals, and does nothing if none
        // matches.
        cart.cartItemList.remove(cartItem)
    }

    fun incCartItemCount(cartItem: CartItem) {
        cartItem.quantity++
    }

    fun decCartItemCount(cartItem: CartItem) {
        // Quantity never goes below 1 through this method: 2 becomes 1, but 1 stays 1, so dropping
        // an item needs removeFromCart.
        if (cartItem.quantity > 1) {
            cartItem.quantity--
        }
    }

    fun setCartItemCheck(cartItem: CartItem, isChecked: Boolean) {
        cartItem.checked = isChecked
    }

}
