/*
 * One serializable metal price record, with rate as a Float and both timestamps kept as unparsed
 * strings.
 */
package com.meltarex.malacat.data

import kotlinx.serialization.Serializable

@Serializable
data class MetalPriceData(
    val id: Int,
    val title: String,
    val code: String,
    val rate: Float,
    val datetime: String,
    val normal_datetime: String
)
