/*
 * Follows a user with no support ticket from the chat tab to the catalogue and back into a chat
 * about the sent cart. It checks the chat's cart list and messages, that sending updates the
 * ticket, and that leaving, returning or a pause never duplicates messages.
 */
package com.meltarex.malacat

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.meltarex.malacat.CartScreens.ANA_PHONE
import com.meltarex.malacat.CartScreens.addFromItemScreen
import com.meltarex.malacat.CartScreens.noTickets
import com.meltarex.malacat.CartScreens.row
import com.meltarex.malacat.CartScreens.tab
import com.meltarex.malacat.CartScreens.text
import com.meltarex.malacat.CartScreens.ticket
import com.meltarex.malacat.activities.ChatActivity
import com.meltarex.malacat.activities.MainActivity
import com.meltarex.malacat.activities.fragments.CatalogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @Test
    fun userWithoutTicketGoesToCatalogThenChatsAboutTheSentItems() {
        // Without this, a ticket left by an earlier test for the same phone would open the chat
        // with messages.
        noTickets()
        Screens.backend()
        var main = Screens.logInToMain()
        main.tab(R.id.chatOption)
        // The chat tab starts the chat activity rather than a fragment, so it is opened from the
        // started intent.
        var chat = Screens.open(Screens.nextStarted()!!)
        val toCatalog = chat.findViewById<View>(R.id.emptyChatCatalogButton)
        assertTrue(Screens.waitFor { toCatalog.isShown })
        toCatalog.performClick()
        val intent = Screens.nextStarted()!!
        // The empty chat's catalogue button returns to the main activity with a go_to_catalog
        // flag, which shows the catalogue.
        assertTrue(intent.getBooleanExtra("go_to_catalog", false))
        main = Screens.open(intent) as MainActivity
        assertTrue(Screens.waitFor {
            main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is CatalogFragment
        })

        // Three of the item: one plus two taps on +.
        main.addFromItemScreen("1003", "7545109", more = 2)
        main.tab(R.id.favoriteOption)
        main.findViewById<RecyclerView>(R.id.rvList).row(0)
        main.findViewById<View>(R.id.btnContact).performClick()
        // Built with a controller so its lifecycle can be driven later in the test.
        val shown = Robolectric.buildActivity(ChatActivity::class.java, Screens.nextStarted()!!).setup()
        chat = shown.get()
        val item = chat.findViewById<RecyclerView>(R.id.rvCart).row(0)
        assertEquals("Ref: 7545109", item.text(R.id.itemRef))
        // The item total shows the count, 3, not a price.
        assertEquals("3", item.text(R.id.itemTotal))
        val messages = chat.findViewById<RecyclerView>(R.id.rvChat)
        val first = messages.row(0)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.rlSent).visibility)
        assertEquals(chat.getString(R.string.chat_start_message), first.text(R.id.tvMsgSent))
        assertEquals(chat.getString(R.string.recent), first.text(R.id.tvSentTime))

        Firebase.firestore.collection("tickets").document(ANA_PHONE).update("read_by_manager", true) // a manager read it
        chat.findViewById<EditText>(R.id.edit_text).setText("¿Cuándo los recogen?")
        chat.findViewById<View>(R.id.button).performClick()
        val second = messages.row(1)
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.rlSent).visibility)
        assertEquals("¿Cuándo los recogen?", second.text(R.id.tvMsgSent))
        val ticket = ticket(ANA_PHONE)
        assertEquals("¿Cuándo los recogen?", ticket.getString("last_message"))
        // Sending a message sets last_message and resets read_by_manager to false, though it was
        // just marked read.
        assertEquals(false, ticket.data!!["read_by_manager"])

        shown.pause().stop().restart().start().resume() // left and shown again
        assertTrue(Screens.waitFor { messages.adapter!!.itemCount >= 2 })
        // Awaited to reach two, then checked to be exactly two, so returning does not add the old
        // messages again.
        assertEquals(2, messages.adapter!!.itemCount)
        shown.pause().resume() // covered for a moment, as by a dialog
        chat.findViewById<EditText>(R.id.edit_text).setText("Gracias")
        chat.findViewById<View>(R.id.button).performClick()
        assertEquals("Gracias", messages.row(2).text(R.id.tvMsgSent))
        // After the pause and resume the third message is added once, giving three rows.
        assertEquals(3, messages.adapter!!.itemCount)
    }
}
