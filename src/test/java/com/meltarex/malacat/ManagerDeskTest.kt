package com.meltarex.malacat

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.meltarex.malacat.CartScreens.ANA_PHONE
import com.meltarex.malacat.CartScreens.contactAbout
import com.meltarex.malacat.CartScreens.noTickets
import com.meltarex.malacat.CartScreens.row
import com.meltarex.malacat.CartScreens.tab
import com.meltarex.malacat.CartScreens.text
import com.meltarex.malacat.activities.ChatActivity
import com.meltarex.malacat.activities.ChatManagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManagerDeskTest {
    /** The desk's two rows, by the ticket's user name, top to bottom. */
    private fun Activity.tickets(): Map<String, View> {
        val list = findViewById<RecyclerView>(R.id.rvChats)
        // associateBy builds a LinkedHashMap, so the keys keep row order for the comparison in the
        // test.
        assertTrue(Screens.waitFor { list.adapter?.itemCount == 2 })
        return listOf(list.row(0), list.row(1)).associateBy { it.text(R.id.tvName) }
    }

    /**
     * VISIBLE marks a ticket the manager has not read; a read one is INVISIBLE, not GONE.
     */
    private fun View.badge() = findViewById<View>(R.id.rlUnseenCount).visibility

    @Test
    fun managerAnswersTheNewestTicketFirst() {
        noTickets()
        val db = Firebase.firestore
        val other = "+34699000000" // an older ticket, already read, stored before Ana's
        // The seeded ticket has read_by_manager set to true, so its row must show no badge and
        // sort below the newer ticket.
        db.runTransaction {
            it.set(db.collection("tickets").document(other), mapOf("items" to emptyList<Any>(),
                "last_message" to "Gracias", "last_message_date" to "2020-01-01 10:00:00 +0000",
                "read_by_manager" to true, "user_id" to "9", "user_img" to "", "user_name" to "Otro Cliente",
                "user_phone" to other))
        }
        Screens.backend()
        var main = Screens.logInToMain()
        main.contactAbout("1K0254300", 120)
        assertEquals(ChatActivity::class.java.name, Screens.nextStarted()?.component?.className)

        // Drops the customer's token so the next login starts a fresh session as the manager.
        DI.authService.clearAuthToken()
        main = Screens.logInToMain("600000002", "clave456")
        // For the manager account the chat tab starts the desk activity instead of ChatActivity.
        main.tab(R.id.chatOption)
        val deskIntent = Screens.nextStarted()!!
        assertEquals(ChatManagerActivity::class.java.name, deskIntent.component?.className)
        // The tab only starts the desk, so Screens.open builds it from the started intent; it is
        // built again later to see the updated state.
        var rows = Screens.open(deskIntent).tickets()
        val ana = rows.getValue("Ana López Martín")
        assertEquals(listOf("Ana López Martín", "Otro Cliente"), rows.keys.toList())
        assertEquals(View.VISIBLE, ana.badge())
        assertEquals(View.INVISIBLE, rows.getValue("Otro Cliente").badge())

        // Clicking a row starts the chat with that ticket's phone as an extra.
        ana.performClick()
        val chatIntent = Screens.nextStarted()!!
        assertEquals(ANA_PHONE, chatIntent.getStringExtra("user_phone"))
        val chat = Screens.open(chatIntent)
        assertTrue(Screens.waitFor { chat.text(R.id.tvTitle) == "Ana López Martín" })
        val messages = chat.findViewById<RecyclerView>(R.id.rvChat)
        // Row 0 is the customer's message, shown on the receive side for the manager.
        assertEquals(View.VISIBLE, messages.row(0).findViewById<View>(R.id.rlReceive).visibility)
        chat.findViewById<EditText>(R.id.edit_text).setText("Pasamos mañana")
        chat.findViewById<View>(R.id.button).performClick()
        // No wait here: the sent message must already be row 1 on the sent side.
        assertEquals("Pasamos mañana", messages.row(1).text(R.id.tvMsgSent))
        rows = Screens.open(deskIntent).tickets()
        assertEquals(View.INVISIBLE, rows.getValue("Ana López Martín").badge())

        DI.authService.clearAuthToken()
        Screens.logInToMain().tab(R.id.chatOption)
        // Back as the customer, the chat tab opens the customer's chat, where the manager's reply
        // is row 1 on the receive side, with the recent label as its time.
        val reply = Screens.open(Screens.nextStarted()!!).findViewById<RecyclerView>(R.id.rvChat).row(1)
        assertEquals(View.VISIBLE, reply.findViewById<View>(R.id.rlReceive).visibility)
        assertEquals("Pasamos mañana", reply.text(R.id.tvMsgReceive))
        assertEquals(main.getString(R.string.recent), reply.text(R.id.tvReceiveTime))
    }
}
