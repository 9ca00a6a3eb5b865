/*
 * A serializable catalog product whose property names are used as the serialized keys; fields with
 * defaults may be absent when decoding.
 */
package com.meltarex.malacat.data

import kotlinx.serialization.Serializable

@Serializable
data class CatalogItem(
    val code: String,
    val brand_title: String,
    val ref: String,
    val category_id: Int? = null,
    val cost: Int,
    val photos: List<String>? = null,
    val brands: List<Brand>,
    val photo: String? = null,
    val car_photo: String? = null,
    var itemCount: Int = 1,
    var opc_1: String,
)
