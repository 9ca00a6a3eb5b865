/*
 * Holds a brand's title and brand_photo string as a kotlinx-serializable record.
 */
package com.meltarex.malacat.data

import kotlinx.serialization.Serializable

@Serializable
data class Brand(
    val title: String,
    val brand_photo: String
)
