/*
 * Wraps one integer cost value in a kotlinx-serializable data class.
 */
package com.meltarex.malacat.data

import kotlinx.serialization.Serializable

@Serializable
data class CalculatorData(
    val cost: Int
)
