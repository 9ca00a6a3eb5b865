/*
 * Robolectric tests of the cart tab, which fill the cart through the item screen or directly
 * through the cart presenter using the CartScreens helpers. They check that the cart survives a
 * new main activity, that the total follows check boxes and counts, that an empty cart leads back
 * to the catalogue, and the rules for contacting support.
 */
package com.meltarex.malacat

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.meltarex.malacat.CartScreens.ANA_PHONE
import com.meltarex.malacat.CartScreens.addFromItemScreen
import com.meltarex.malacat.CartScreens.addToCart
import com.meltarex.malacat.CartScreens.contactAbout
import com.meltarex.malacat.CartScreens.row
import com.meltarex.malacat.CartScreens.tab
import com.meltarex.malacat.CartScreens.text
import com.meltarex.malacat.CartScreens.ticket
import com.meltarex.malacat.activities.ChatActivity
import com.meltarex.malacat.activities.MainActivity
import com.meltarex.malacat.activities.fragments.CatalogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CartTest {
    @Test
    fun cartKeptOverRestartIsEditedAndEmptied() {
        Screens.backend()
        var main = Screens.logInToMain()
        main.addFromItemScreen("1001", "1K0254300", more = 1) // 2 x 120
        main.addFromItemScreen("1002", "1K0254301") // 1 x 95

        main = Screens.launch(MainActivity::class.java) // the app again, reading the stored cart
        main.tab(R.id.favoriteOption)
        val list = main.findViewById<RecyclerView>(R.id.rvList)
        val second = list.row(1)
        assertEquals("Ref.: 1K0254300", list.row(0).text(R.id.tvWeight))
        assertEquals("2", list.row(0).text(R.id.tvCount))
        assertEquals("Ref.: 1K0254301", second.text(R.id.tvWeight))
        // Waits for the total label and reports the actual text on failure; the total counts only
        // checked rows.
        fun total(t: Int) = assertTrue("total $t, got ${main.text(R.id.tvTotal)}",
            Screens.waitFor { main.text(R.id.tvTotal) == "Total: $t €" })
        // 2 x 120 + 1 x 95 = 335.
        total(335)

        // Unchecking the second row drops its 95, 335 − 95 = 240; checking it again restores 335.
        second.findViewById<View>(R.id.checkCart).performClick()
        total(240)
        second.findViewById<View>(R.id.checkCart).performClick()
        total(335)
        // Counts change the total at once: one more of the 95 item gives 430, one fewer 335 again.
        second.findViewById<View>(R.id.addItem).performClick()
        total(430)
        second.findViewById<View>(R.id.removeItem).performClick()
        total(335)
        second.findViewById<View>(R.id.removeItem).performClick() // at 1: changes nothing
        Screens.waitFor(300) { false } // lets it finish before the next tap
        second.findViewById<View>(R.id.addItem).performClick()
        assertTrue(Screens.waitFor { second.text(R.id.tvCount) == "2" })
        total(430)

        // Deleting the first row leaves one; deleting that one empties the cart, which hides the
        // contact bar and shows the button back to the catalogue.
        list.row(0).findViewById<View>(R.id.deleteButton).performClick()
        assertTrue(Screens.waitFor { list.adapter!!.itemCount == 1 })
        list.row(0).findViewById<View>(R.id.deleteButton).performClick()
        val toCatalog = main.findViewById<View>(R.id.emptyChatCatalogButton)
        assertTrue(Screens.waitFor { toCatalog.isShown })
        assertFalse(main.findViewById<View>(R.id.contactLayout).isShown)

        // The button must also move the bottom navigation to the catalogue tab, not only show the
        // fragment.
        toCatalog.performClick()
        assertTrue(Screens.waitFor {
            main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is CatalogFragment
        })
        assertEquals(R.id.carsOption, main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }

    @Test
    fun contactSendsOneToTenCheckedRowsAndIsNotOfferedToManagers() {
        Screens.backend()
        var main = Screens.logInToMain()
        addToCart("R1", 10)
        main.tab(R.id.favoriteOption)
        main.findViewById<RecyclerView>(R.id.rvList).row(0).findViewById<View>(R.id.checkCart).performClick()
        // One unchecked row of 10 gives a total of 0, and contact is refused with the no-items
        // message.
        assertTrue(Screens.waitFor { main.text(R.id.tvTotal) == "Total: 0 €" })
        main.findViewById<View>(R.id.btnContact).performClick()
        Screens.assertToast(main.getString(R.string.basket_no_items_selected))

        // Eleven items of 10 each, all checked after the relaunch, one more than the limit of 10
        // the message names.
        for (i in 2..11) addToCart("R$i", 10)
        main = Screens.launch(MainActivity::class.java) // rows load checked
        main.tab(R.id.favoriteOption)
        val list = main.findViewById<RecyclerView>(R.id.rvList)
        list.row(0)
        main.findViewById<View>(R.id.btnContact).performClick()
        Screens.assertToast(main.getString(R.string.chat_max_constraint, 10))

        // Unchecking one leaves ten checked rows, 100 in total, which is allowed: the chat opens
        // and the ticket holds ten items and the start message.
        list.row(0).findViewById<View>(R.id.checkCart).performClick()
        assertTrue(Screens.waitFor { main.text(R.id.tvTotal) == "Total: 100 €" })
        main.findViewById<View>(R.id.btnContact).performClick()
        assertEquals(ChatActivity::class.java.name, Screens.nextStarted()?.component?.className)
        val sent = ticket(ANA_PHONE)
        assertEquals(10, (sent.data!!["items"] as List<*>).size)
        assertEquals(main.getString(R.string.chat_start_message), sent.getString("last_message"))

        // Clears the auth token held for the first account before logging in with the second.
        DI.authService.clearAuthToken()
        main = Screens.logInToMain("600000002", "clave456") // the stored cart stays
        main.tab(R.id.favoriteOption)
        main.findViewById<RecyclerView>(R.id.rvList).row(0)
        // For this account the contact bar stays visible but the contact button inside it is
        // hidden.
        assertTrue(main.findViewById<View>(R.id.contactLayout).isShown)
        assertFalse(main.findViewById<View>(R.id.btnContact).isShown)
    }

    @Test
    fun contactTappedJustBeforeLeavingTheCartStillSendsItAndOpensTheChat() {
        Screens.backend()
        val main = Screens.logInToMain()
        // The tab switch below happens after one main-thread task, before the ticket answer; the
        // chat must still open and the ticket hold the one item.
        main.contactAbout("R1", 10)
        shadowOf(Looper.getMainLooper()).runOneTask() // the cart goes out and the ticket is read
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.homeOption
        main.supportFragmentManager.executePendingTransactions() // on Home before the ticket arrives
        assertEquals(ChatActivity::class.java.name, Screens.nextStarted()?.component?.className)
        assertEquals(1, (ticket(ANA_PHONE).data!!["items"] as List<*>).size)
    }
}
