/*
 * Robolectric tests of the calculator on the main screen: each logs in over the stubbed backend,
 * opens the calculator tab and fills the four fields through fill. They cover the rates shown, the
 * cost in kilograms and pounds, local checks that stop any request, and how server and connection
 * errors appear.
 */
package com.meltarex.malacat

import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.meltarex.malacat.activities.MainActivity
import com.meltarex.malacat.activities.fragments.CalculatorFragment
import com.meltarex.malacat.host.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        Screens.backend()
        main = Screens.logInToMain()
        main.findViewById<View>(R.id.calculatorOption).performClick()
        assertTrue(Screens.waitFor {
            main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is CalculatorFragment
        })
    }

    /**
     * Sets all four fields and taps calculate, so each call runs one full calculation.
     */
    private fun fill(weight: String, pd: String, pt: String, rh: String) {
        main.findViewById<EditText>(R.id.weightEditText).setText(weight)
        main.findViewById<EditText>(R.id.pdEditText).setText(pd)
        main.findViewById<EditText>(R.id.ptEditText).setText(pt)
        main.findViewById<EditText>(R.id.rhEditText).setText(rh)
        main.findViewById<View>(R.id.calculateButton).performClick()
    }

    @Test
    fun calculatesInKilogramsAndPounds() {
        assertTrue(Screens.waitFor { main.findViewById<TextView>(R.id.palladiumTextViewRate).text == "1000.0" })
        assertEquals("950.5", main.findViewById<TextView>(R.id.platinumTextViewRate).text)
        assertEquals("4500.0", main.findViewById<TextView>(R.id.rhodiumTextViewRate).text)
        val cost = main.findViewById<TextView>(R.id.tvCost)

        fill("2", "0.002", "0.001", "0")
        // Worked number: 2 * 1000 / 31.1035 ≈ 64.30, times (2 + 0.9505 = 2.9505) ≈ 189.72, rounded
        // to 190; rhodium at 0 adds nothing.
        val kg = (2 * 1000 / 31.1035 * (0.002 * 1000 + 0.001 * 950.5)).roundToInt().toString()
        assertTrue(Screens.waitFor { cost.text == kg })

        // The delete control empties the cost and resets the weight to 0, not to an empty field.
        main.findViewById<View>(R.id.deleteLayout).performClick()
        assertEquals("", cost.text.toString())
        assertEquals("0", main.findViewById<EditText>(R.id.weightEditText).text.toString())

        // 4.41 lb are 2 kg
        main.findViewById<View>(R.id.lbButton).performClick()
        fill("4.41", "0.002", "0.001", "0")
        assertTrue(Screens.waitFor { cost.text == kg })
    }

    @Test
    fun emptyFieldsAndSharesOverOneAreRefused() {
        fill("", "0", "0", "0")
        Screens.assertToast(main.getString(R.string.empty_fields))
        fill("1", "0", "1.5", "0")
        Screens.assertToast(main.getString(R.string.platinum_constraint))
        // A lone dot gets the same message as an empty field.
        fill("1", ".", "0", "0") // not a number
        Screens.assertToast(main.getString(R.string.empty_fields))
        fill("1", "2", "0", "0")
        Screens.assertToast(main.getString(R.string.palladium_constraint))
        fill("1", "0", "0", "1.01")
        Screens.assertToast(main.getString(R.string.rhodium_constraint))
        // None of the refused inputs may reach the server: no calculator POST appears in the
        // stub's request log.
        assertTrue(Backend.requests.none { it.startsWith("POST /api/calculator/") })
    }

    @Test
    fun aServerErrorShowsItsDescriptionOrTheConnectionError() {
        // A negative weight passes the local checks and is refused by the server, whose error
        // description becomes the toast text.
        fill("-1", "0", "0", "0")
        Screens.assertToast("El peso debe ser positivo y cada proporción estar entre 0 y 1")
        val connectivity = main.getSystemService(ConnectivityManager::class.java)
        // With the default network marked inactive, the next request fails and the generic
        // connection error string is shown instead.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        fill("-2", "0", "0", "0")
        Screens.assertToast(main.getString(R.string.connection_error))
    }
}
