package com.meltarex.malacat.presenter

import com.meltarex.malacat.data.CalculatorData
import com.meltarex.malacat.ioDispatcher
import com.meltarex.malacat.service.CalculatorService
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.meltarex.malacat.DI

class CalculatorPresenter : BasePresenter<CalculatorData, CalculatorData>(), ICalculatorPresenter {

    private val calculatorService: CalculatorService by lazy { DI.calculatorService }

    override fun calculate(weight: String, pd: String, pt: String, rh: String, lbSelected: Boolean) {
        scope.launch {
            val result = withContext(ioDispatcher) {
                // Pounds are converted to kilograms before the request
                if (lbSelected) {
                    // For example, 110 lb / 2.205 ≈ 49.887 kg, sent as the full Double string. A
                    // weight that is not a number is sent as entered, as in kilograms.
                    calculatorService.calculate(
                        weight.toDoubleOrNull()?.let { (it / 2.205).toString() } ?: weight,
                        pd, pt, rh
                    )
                } else {
                    // A kilogram weight is sent as entered, without parsing.
                    calculatorService.calculate(weight, pd, pt, rh)
                }
            }
            parseResult(result)
        }
    }

    /**
     * The service data is returned unchanged to the view.
     */
    override fun mapResult(result: CalculatorData): CalculatorData {
        return result
    }

}
