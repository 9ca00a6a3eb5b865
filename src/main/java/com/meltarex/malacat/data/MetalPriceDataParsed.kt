/*
 * Groups a previous price, current price and state string for each of palladium, platinum and
 * rhodium, and is not marked Serializable.
 */
package com.meltarex.malacat.data

data class MetalPriceDataParsed(
    val palladiumPreviousPrice: Float,
    val palladiumCurrentPrice: Float,
    val palladiumState: String,
    val platinumPreviousPrice: Float,
    val platinumCurrentPrice: Float,
    val platinumState: String,
    val rhodiumPreviousPrice: Float,
    val rhodiumCurrentPrice: Float,
    val rhodiumState: String,
)
