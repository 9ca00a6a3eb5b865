package com.meltarex.malacat

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.meltarex.malacat.activities.MainActivity
import com.meltarex.malacat.activities.fragments.CatalogItemFragment
import com.meltarex.malacat.data.CatalogItem
import com.meltarex.malacat.presenter.CartPresenter
import org.junit.Assert.assertTrue

/** Helpers of the cart, chat and desk tests (import the members you use). */
object CartScreens {
    const val ANA_PHONE = "+34600000001"

    /** A tap on a tab of the main screen's bottom navigation; what it loads is then in place. */
    fun MainActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = id
        Screens.waitFor { true }
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Row [i] of the list once laid out. */
    fun RecyclerView.row(i: Int): View {
        assertTrue("row $i", Screens.waitFor { findViewHolderForAdapterPosition(i) != null })
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Opens the item's screen, taps + [more] times and adds the item to the cart. */
    fun MainActivity.addFromItemScreen(code: String, ref: String, more: Int = 0) {
        loadFragment(CatalogItemFragment(code))
        assertTrue(Screens.waitFor { findViewById<TextView>(R.id.tvRef)?.text.toString() == ref })
        repeat(more) { findViewById<View>(R.id.addItem).performClick() }
        findViewById<View>(R.id.btnAddCart).performClick()
        Screens.assertToast(getString(R.string.added_to_cart))
        Screens.waitFor { stored(ref) }
    }

    /** Puts an item in the cart the way the item screen does, for more items than the catalogue has. */
    fun addToCart(ref: String, cost: Int) {
        CartPresenter().addToCart(CatalogItem(ref, "Marca", ref, cost = cost, brands = emptyList(), photo = "", opc_1 = "A"))
        assertTrue(Screens.waitFor { stored(ref) })
    }

    /** Puts one item in the cart, opens the cart tab and taps contact. */
    fun MainActivity.contactAbout(ref: String, cost: Int) {
        addToCart(ref, cost)
        tab(R.id.favoriteOption)
        findViewById<RecyclerView>(R.id.rvList).row(0)
        findViewById<View>(R.id.btnContact).performClick()
    }

    private fun stored(ref: String) = DI.preferences.getString("cart_items")?.contains("\"$ref\"") == true

    fun ticket(phone: String): DocumentSnapshot {
        val task = Firebase.firestore.collection("tickets").document(phone).get()
        assertTrue(Screens.waitFor { task.isComplete })
        return task.result
    }

    /** Empties the in-memory Firestore, which all tests of a run share, for a test that needs no tickets. */
    fun noTickets() {
        val documents = FirebaseFirestore::class.java.getDeclaredField("collections").apply { isAccessible = true }
        (documents.get(Firebase.firestore) as MutableMap<*, *>).clear()
    }
}
