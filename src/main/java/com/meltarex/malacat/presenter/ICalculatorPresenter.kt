/*
 * Calculator presenter contract that takes raw string inputs and a boolean flag and gives
 * CalculatorData results.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.data.CalculatorData

interface ICalculatorPresenter : IPresenter<CalculatorData> {
    fun calculate(weight: String, pd: String, pt: String, rh: String, lbSelected: Boolean)
}
