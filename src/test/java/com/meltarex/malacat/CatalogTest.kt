/*
 * Robolectric tests of the catalogue search, the item screen and the payment-required screen, each
 * starting from a logged-in main screen over the stubbed backend. Screens are reached by tapping
 * the catalogue tab or through loadFragment, and shown reports which fragment fills the container.
 * The stub's request log shows which searches and item requests reached the server, and its reply
 * delay lets a test look at a screen while a request is pending.
 */
package com.meltarex.malacat

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltarex.malacat.activities.MainActivity
import com.meltarex.malacat.activities.fragments.CatalogFragment
import com.meltarex.malacat.activities.fragments.CatalogItemFragment
import com.meltarex.malacat.activities.fragments.HomeFragment
import com.meltarex.malacat.activities.fragments.PaymentRequiredFragment
import com.meltarex.malacat.host.Backend
import com.meltarex.malacat.network.http.NetworkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        Screens.backend()
        main = Screens.logInToMain()
    }

    /**
     * The fragment now in the container, or null before any is shown.
     */
    private fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun openCatalog(): RecyclerView {
        main.findViewById<View>(R.id.carsOption).performClick()
        assertTrue(Screens.waitFor { shown() is CatalogFragment })
        return main.findViewById(R.id.rvList)
    }

    /**
     * Setting the text alone starts a search; no button is tapped.
     */
    private fun search(text: String) = main.findViewById<EditText>(R.id.itemSearch).setText(text)

    @Test
    fun searchListsTheItemsWhoseRefHoldsTheText() {
        val list = openCatalog()
        search("1K0254")
        // Two catalogue entries hold that text in their reference; the count is awaited first,
        // then the first row's layout.
        assertTrue(Screens.waitFor { list.adapter?.itemCount == 2 })
        assertTrue(Screens.waitFor { list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("1K0254300", row.findViewById<TextView>(R.id.tvRef).text)
        assertEquals("Volkswagen", row.findViewById<TextView>(R.id.tvMake).text)
        assertEquals(View.GONE, main.findViewById<View>(R.id.emptyImageView).visibility)

        // The saved search comes back with the catalog.
        openCatalog()
        assertEquals("1K0254", main.findViewById<EditText>(R.id.itemSearch).text.toString())
    }

    @Test
    fun shortOrUnknownTextShowsTheEmptyState() {
        openCatalog()
        val empty = main.findViewById<TextView>(R.id.emptyTextView)
        // One character is too short to search: the empty state shows and no search request is
        // sent.
        search("K")
        assertTrue(Screens.waitFor { empty.visibility == View.VISIBLE })
        assertTrue(Backend.requests.none { it.contains("/api/search/") })

        // Hidden by hand so the next wait sees it become visible again instead of the state left
        // by the short search.
        empty.visibility = View.GONE
        search("ZZZ999")
        assertTrue(Screens.waitFor { empty.visibility == View.VISIBLE })
        assertEquals(main.getString(R.string.enter_correct_code), empty.text)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.emptyImageView).visibility)
        // An unknown reference does reach the server, and its empty answer shows the
        // enter-correct-code message with the image.
        assertTrue(Backend.requests.any { it.contains("/api/search/?ref=ZZZ999") })
    }

    @Test
    fun itemShowsItsDetailsCountsAndGoesToTheCart() {
        val list = openCatalog()
        search("7545109")
        assertTrue(Screens.waitFor { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnMoreInfo).performClick()
        assertTrue(Screens.waitFor { shown() is CatalogItemFragment })
        val cost = main.findViewById<TextView>(R.id.tvCost)
        assertTrue(Screens.waitFor { cost.text == "210 €" })
        assertEquals("BMW", main.findViewById<TextView>(R.id.tvMake).text)
        assertEquals("7545109", main.findViewById<TextView>(R.id.tvRef).text)
        assertEquals("Cerámico", main.findViewById<TextView>(R.id.opc1).text)
        val photo = main.findViewById<ImageView>(R.id.itemPhoto)
        // The photo counts as loaded once the image view holds a bitmap drawable.
        assertTrue(Screens.waitFor { photo.drawable is BitmapDrawable })

        // Cost is unit price times count: two taps give 3 x 210 = 630.
        main.findViewById<View>(R.id.addItem).performClick()
        main.findViewById<View>(R.id.addItem).performClick()
        assertEquals("630 €", cost.text)
        // Three taps down from 3 stop at 1, so the count never falls below one and the cost
        // returns to 210.
        main.findViewById<View>(R.id.removeItem).performClick()
        main.findViewById<View>(R.id.removeItem).performClick()
        main.findViewById<View>(R.id.removeItem).performClick()
        assertEquals("1", main.findViewById<TextView>(R.id.tvCount).text)
        assertEquals("210 €", cost.text)

        main.findViewById<View>(R.id.btnAddCart).performClick()
        Screens.assertToast(main.getString(R.string.added_to_cart))
        // The added item is found by its code in the cart JSON stored in preferences.
        assertTrue(Screens.waitFor { DI.preferences.getString("cart_items")?.contains("\"code\":\"1003\"") == true })

        main.findViewById<View>(R.id.backButton).performClick()
        assertTrue(Screens.waitFor { shown() is CatalogFragment })
    }

    @Test
    fun pastTheFreeLimitTheItemAsksForPaymentAndCountsDown() {
        // Three item screens open in turn, each awaited until its price shows, so the fourth
        // request is the one past the free limit.
        for ((code, cost) in listOf("1001" to "120 €", "1002" to "95 €", "1003" to "210 €")) {
            main.loadFragment(CatalogItemFragment(code))
            assertTrue(Screens.waitFor { main.findViewById<TextView>(R.id.tvCost)?.text == cost })
        }
        main.loadFragment(CatalogItemFragment("1004"))
        assertTrue(Screens.waitFor { shown() is PaymentRequiredFragment })
        val time = main.findViewById<TextView>(R.id.time_view)
        // The countdown is shown as hours, minutes and seconds and starts just under one hour for
        // this reply.
        assertTrue(Screens.waitFor { time.text.matches(Regex("00:59:\\d\\d")) })
        // While time remains, the button back to the catalogue stays hidden.
        assertEquals(View.GONE, main.findViewById<Button>(R.id.emptyChatCatalogButton).visibility)
        main.findViewById<View>(R.id.goToPremium).performClick()
        assertEquals(NetworkConfig.SUBSCRIPTION_URI + "PAY-0001", Screens.nextStarted()?.dataString)

        // Built directly with a count of 1 and the same code, so the countdown runs out within the
        // 4000 wait and the catalogue button appears.
        val payment = PaymentRequiredFragment(1, "PAY-0001")
        main.loadFragment(payment)
        assertTrue(Screens.waitFor { payment.view != null })
        val catalog = payment.requireView().findViewById<Button>(R.id.emptyChatCatalogButton)
        assertTrue(Screens.waitFor(4000) { catalog.visibility == View.VISIBLE })
        catalog.performClick()
        assertTrue(Screens.waitFor { shown() is CatalogFragment })
    }

    @Test
    fun searchAndItemAnswersArriveWhileTheScreenKeepsRunning() {
        Backend.replyDelayMs = 1000
        val list = openCatalog()
        search("1K0254")
        assertTrue(Screens.waitFor { Backend.requests.any { it.endsWith("ref=1K0254") } })
        assertEquals(0, list.adapter?.itemCount) // the answer is on its way, the screen is not held
        assertTrue(Screens.waitFor { list.adapter?.itemCount == 2 })

        main.loadFragment(CatalogItemFragment("1001"))
        assertTrue(Screens.waitFor { Backend.requests.any { it.endsWith("code=1001") } })
        val cost = main.findViewById<TextView>(R.id.tvCost)
        // The cost label stays empty until the delayed item answer arrives.
        assertEquals("", cost.text.toString())
        assertTrue(Screens.waitFor { cost.text == "120 €" })
    }

    @Test
    fun itemAndPaymentScreensSurviveTheActivityBeingRecreated() {
        // A second main activity built from the same intent, so its recreation is under the test's
        // control.
        val shown = Robolectric.buildActivity(MainActivity::class.java, main.intent).setup()
        for (screen in listOf(CatalogItemFragment("1001"), PaymentRequiredFragment(60, "PAY-0001"))) {
            shown.get().loadFragment(screen)
            assertTrue(Screens.waitFor { screen.view != null })
            shown.recreate() // as on a rotation: the system builds the fragments again
            // After each recreation the test expects the home fragment in the container, not the
            // fragment that was shown before.
            assertTrue(Screens.waitFor {
                shown.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) is HomeFragment
            })
        }
    }
}
