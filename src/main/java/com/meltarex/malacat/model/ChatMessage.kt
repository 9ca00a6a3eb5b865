/*
 * Holds one chat message row as mutable fields, each nullable and defaulting to null.
 */
package com.meltarex.malacat.model

data class ChatMessage(
    var last_message: String? = null,
    var last_message_date: String? = null,
    var message_id: String? = null,
    var user_id: String? = null,
    var user_img: String? = null,
    var user_name: String? = null,
    var user_phone: String? = null
)
