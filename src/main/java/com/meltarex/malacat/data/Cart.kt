package com.meltarex.malacat.data

data class Cart(
    val cartItemList: MutableList<CartItem>
){
    // Sum of price * quantity over the checked items only
    val totalPrice: Int get() {
        // Stays 0 for an empty list or when no item is checked.
        var sum = 0
        for(i in cartItemList.indices)
            if(cartItemList[i].checked)
                sum += cartItemList[i].price * cartItemList[i].quantity
        return sum
    }
}
