/*
 * Holds one user's profile record, which kotlinx.serialization can encode and decode.
 */
package com.meltarex.malacat.data

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, and since none has a default, every key must be present
 * when decoding.
 */
@Serializable
data class UserData(
    val id: Long,
    val phone: String,
    val name: String,
    val lastname: String,
    val birthday: String,
    val address: String,
    val email: String,
    val confirmed_email: Int,
    val confirmed_account: Int,
    val document: String,
    val last_enter: String,
    val profile_type: Int,
    val sex: Int,
    val main_photo: String
)
