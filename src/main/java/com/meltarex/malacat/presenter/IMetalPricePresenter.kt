/*
 * Contract for fetching parsed metal price data, with its trend values kept as fixed strings in
 * the companion.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.data.MetalPriceDataParsed

interface IMetalPricePresenter : IPresenter<MetalPriceDataParsed> {
    fun getMetalPrice()

    companion object {
        const val TREND_INCREASE = "increase"
        const val TREND_DECREASE = "decrease"
        const val TREND_SAME = "same"
    }
}
