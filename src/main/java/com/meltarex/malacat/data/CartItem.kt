/*
 * Holds one serializable cart entry whose quantity and checked flag can change in place.
 */
package com.meltarex.malacat.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The transient checked flag is never serialized, so each decoded item starts as true.
 */
@Serializable
data class CartItem(
    val title: String,
    val ref: String,
    val photo: String,
    var quantity: Int,
    val price: Int,
    val opc_1: String,
    val code: String,
    @Transient var checked: Boolean=true,
)
