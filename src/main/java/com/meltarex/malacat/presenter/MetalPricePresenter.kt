/*
 * Fetches metal rates and turns them into the current price, the previous price and a trend for
 * palladium, platinum and rhodium. getMetalPrice runs the service call on ioDispatcher, then hands
 * the list to the inherited parseResult. mapResult keeps the last seen prices and a timestamp in
 * KMMPreference. Each call compares the new rates with the prices saved by the previous call, then
 * replaces them with the current ones.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.DI
import com.meltarex.malacat.context.KMMPreference
import com.meltarex.malacat.data.MetalPriceData
import com.meltarex.malacat.data.MetalPriceDataParsed
import com.meltarex.malacat.ioDispatcher
import com.meltarex.malacat.service.MetalService
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

class MetalPricePresenter : IMetalPricePresenter,
    BasePresenter<MetalPriceDataParsed, List<MetalPriceData>>() {
    /**
     * Resolved from DI on first use and reused after that.
     */
    private val metalService: MetalService by lazy { DI.metalService }

    private val preferences: KMMPreference
        get() = DI.preferences

    override fun getMetalPrice() {
        scope.launch {
            // Only the service call runs on ioDispatcher, and parseResult runs back in the scope's
            // own context.
            val result = withContext(ioDispatcher) {
                metalService.getMetalPrice()
            }
            parseResult(result)
        }
    }

    override fun mapResult(result: List<MetalPriceData>): MetalPriceDataParsed {
        // A code missing from the list gives a rate of 0F, which is then stored and compared like
        // a real price.
        val palladiumData =
            result.find { it.code == "XPD" }
        val palladium = palladiumData?.rate ?: 0F
        val platinumData =
            result.find { it.code == "XPT" }
        val platinum = platinumData?.rate ?: 0F
        val rhodiumData =
            result.find { it.code == "XRH" }
        val rhodium = rhodiumData?.rate ?: 0F

        val todayEpochSeconds = Clock.System.now().epochSeconds

        // When nothing is stored, the current rate is the default, so on first use previous equals
        // current and the trend is same.
        var previousPalladium = preferences.getFloat("palladium_previous_price", palladium)
        var previousPlatinum = preferences.getFloat("platinum_previous_price", platinum)
        var previousRhodium = preferences.getFloat("rhodium_previous_price", rhodium)


        // An empty or blank yesterday_time marks the first run, so the timestamp and the current
        // rates are stored as the baseline.
        if (preferences.getString("yesterday_time").isNullOrBlank()) {
            preferences.put("yesterday_time", todayEpochSeconds)
            preferences.put("palladium_previous_price", previousPalladium)
            preferences.put("platinum_previous_price", previousPlatinum)
            preferences.put("rhodium_previous_price", previousRhodium)
        } else {
            val yesterdayEpochSeconds = preferences.getLong(
                "yesterday_time",
                Clock.System.now().epochSeconds
            )

            // diff is the number of epoch seconds since the stored timestamp.
            val diff = todayEpochSeconds - yesterdayEpochSeconds

            val seconds = 1000L
            val minute = seconds * 60
            val hour = minute * 60
            val day = hour * 24

            val days: Long = diff / day
            var temp: Long = diff % day
            val hours: Long = temp / hour
            temp %= hour
            val minutes: Long = temp / minute
            temp %= minute
            val sec: Long = temp / seconds

            var result = ""
            if (days > 0) result += "$days" + "days "
            if (days > 0 || hours > 0) result += "$hours" + " hours "
            if (hours > 0 || minutes > 0) result += "$minutes" + " minutes "
            if (minutes > 0 || sec > 0) result += "$sec" + " seconds"


            if (days > 1) {
                previousPalladium =
                    preferences.getFloat("palladium_previous_price", palladium)
                previousPlatinum = preferences.getFloat("platinum_previous_price", platinum)
                previousRhodium = preferences.getFloat("rhodium_previous_price", rhodium)
                preferences.put("yesterday_time", preferences.getString("yesterday_time")!!)
                preferences.put("palladium_previous_price", previousPalladium)
                preferences.put("platinum_previous_price", previousPlatinum)
                preferences.put("rhodium_previous_price", previousRhodium)
            }
        }

        // These reads return the values saved before the writes below, so each trend compares the
        // last saved price with the new rate.
        val palPrevPrice = preferences.getFloat("palladium_previous_price", palladium)
        val palladiumTrend = palPrevPrice.getTrend(palladium)
        val platPrevPrice = preferences.getFloat("platinum_previous_price", platinum)
        val platinumTrend = platPrevPrice.getTrend(platinum)
        val rhodPrevPrice = preferences.getFloat("rhodium_previous_price", rhodium)
        val rhodiumTrend = rhodPrevPrice.getTrend(rhodium)
        preferences.put("palladium", palladiumTrend)
        preferences.put("platinum", platinumTrend)
        preferences.put("rhodium", rhodiumTrend)
        // Overwriting the timestamp and prices here makes this call's rates the baseline for the
        // next call, whatever the elapsed time.
        preferences.put("yesterday_time", todayEpochSeconds)
        preferences.put("palladium_previous_price", palladium)
        preferences.put("platinum_previous_price", platinum)
        preferences.put("rhodium_previous_price", rhodium)

        // The previous prices returned are the ones read before the overwrite above, not the rates
        // just stored.
        return MetalPriceDataParsed(
            palladiumPreviousPrice = previousPalladium,
            palladiumCurrentPrice = palladium,
            palladiumState = palladiumTrend,
            platinumPreviousPrice = previousPlatinum,
            platinumCurrentPrice = platinum,
            platinumState = platinumTrend,
            rhodiumPreviousPrice = previousRhodium,
            rhodiumCurrentPrice = rhodium,
            rhodiumState = rhodiumTrend
        )
    }

    /**
     * The receiver is the previous price. For example, a previous price of 1000F and a current
     * price of 1010F give currPrice - this = 10, so the result is increase, and equal prices give
     * same.
     */
    private fun Float.getTrend(currPrice: Float): String {
        return when {
            this - currPrice > 1e-13 -> "decrease"
            currPrice - this > 1e-13 -> "increase"
            else -> "same"
        }
    }
}
