/*
 * A plain chat entry record, not marked serializable, that keeps quantity as text rather than a
 * number.
 */
package com.meltarex.malacat.data

data class ChatItem(
    val brand_title: String,
    val code: String,
    val photo: String,
    val quantity: String,
    val ref: String
)
