package com.meltarex.malacat.model

/**
 * A home screen banner; BannerAdapter picks its image by id.
 */
data class Banner(
    val id: Int,
    val title: String,
    val description: String
)
