/*
 * Shows the cart screen: it lists the cart's items and a total, and turns the items the user
 * checked into a support ticket with a first chat message in Firestore. The presenter is attached
 * in onViewCreated and detached in onDestroyView, and loadCart is requested once the view exists.
 * Results come back through setupSuccessData, and the action string picks the branch. "loadCart"
 * fills the screen and wires the contact button. "sendCart" checks the selection, writes the
 * ticket in a transaction and then opens ChatActivity. Failure callbacks are not handled and
 * throw.
 */
package com.meltarex.malacat.activities.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.meltarex.malacat.DI
import com.meltarex.malacat.R
import com.meltarex.malacat.activities.ChatActivity
import com.meltarex.malacat.adapter.CartItemAdapter
import com.meltarex.malacat.data.Cart
import com.meltarex.malacat.data.CartItem
import com.meltarex.malacat.data.ChatItem
import com.meltarex.malacat.model.ChatMessage
import com.meltarex.malacat.presenter.CartPresenter
import com.meltarex.malacat.presenter.ICartPresenter
import com.meltarex.malacat.presenter.IView
import java.util.Date
import java.util.stream.Collectors

/**
 * The UI for the Cart screen.
 */
class CartFragment : Fragment(), IView<Cart> {
    /**
     * Assigned only in initCartItemAdapter, which runs only for a non-empty cart, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var cartItemAdapter: CartItemAdapter

    private val db : FirebaseFirestore = Firebase.firestore
    /**
     * Created on first access, which is the attach call in onViewCreated.
     */
    private val presenter: ICartPresenter by lazy { CartPresenter() }

    companion object {
        /**
         * Upper bound on checked items per send. For example, 11 checked items show the formatted
         * toast and nothing is written.
         */
        const val MAX_ITEMS = 10
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_cart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Attach the view once it is created
        presenter.attach(this)

        // set the toolbar title
        requireView().findViewById<TextView>(R.id.toolBarTitle).text = requireActivity().resources.getString(R.string.basket)

        // Empty-state button switches the bottom navigation to the carsOption tab instead of
        // navigating from here.
        requireView().findViewById<Button>(R.id.emptyChatCatalogButton).setOnClickListener {
            requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.carsOption
        }

        //load the cart
        presenter.loadCart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach in onViewCreated, so the presenter is tied to this view's
        // lifetime.
        presenter.detach()
    }

    override fun setupSuccessData(data: Cart, action: String?) {
        // Any action other than "loadCart" or "sendCart" is ignored.
        if(action == "loadCart") {
            if (data.cartItemList.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.emptyChatTextView).visibility = View.GONE
                requireView().findViewById<Button>(R.id.emptyChatCatalogButton).visibility = View.GONE

                showTotalBar(data)
                initCartItemAdapter(data)
            }
            else {
                requireView().findViewById<TextView>(R.id.emptyChatTextView).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.emptyChatCatalogButton).visibility = View.VISIBLE
                // The total bar is hidden here because showTotalBar runs only in the non-empty
                // branch.
                requireView().findViewById<ConstraintLayout>(R.id.contactLayout).visibility = View.GONE
            }

            // Managers get the button INVISIBLE, which keeps its layout space. Other users get a
            // listener that sends the cart from this load, replaced on every load.
            if(DI.preferences.getBool("is_manager", false)){
                requireView().findViewById<Button>(R.id.btnContact).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<Button>(R.id.btnContact).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnContact).setOnClickListener {
                    presenter.sendCart(data)
                }
            }
        } else if(action == "sendCart") {
            // Only checked items are sent. If none are checked, the toast in the else branch is
            // shown.
            val cartItemsToSend = data.cartItemList.filter { cartItem: CartItem -> cartItem.checked }
            if(cartItemsToSend.isNotEmpty()){

                if(cartItemsToSend.size > MAX_ITEMS){
                    var maxText = requireActivity().resources.getString(R.string.chat_max_constraint)
                    maxText = String.format(maxText, MAX_ITEMS)
                    Toast.makeText(context, maxText, Toast.LENGTH_SHORT).show()
                    return
                }

                // A missing user_id becomes "0". Phone and name must be stored, because the !!
                // operator throws NullPointerException otherwise.
                val userId = DI.preferences.getLong("user_id", 0).toString()
                val userPhone = DI.preferences.getString("user_phone")!!
                val userName = DI.preferences.getString("user_name")!!
                val userImg = DI.preferences.getString("user_avatar_uri") ?: ""

                // The user's phone is the ticket document ID, so each phone has one ticket that is
                // reused across sends.
                val ticket = db.collection("tickets").document(userPhone).get()
                // The answers below may come after the user has left this screen, so they use the
                // activity the cart was sent from.
                val hostActivity = requireActivity()
                ticket.addOnSuccessListener { ticketSnapshot ->

                    val simpleDate = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", java.util.Locale.getDefault())
                    // UTC makes the "Z" pattern print "+0000", so dates compare the same on any
                    // device.
                    simpleDate.timeZone = java.util.TimeZone.getTimeZone("UTC")
                    val lastMessage = hostActivity.resources.getString(R.string.chat_start_message)
                    val currentDate = simpleDate.format(Date())

                    val docData = hashMapOf(
                        "items" to cartItemsToSend.stream().map {
                            // Quantity is stored as a string, for example 3 becomes "3".
                            cartItem -> ChatItem(cartItem.title, cartItem.ref, cartItem.photo, cartItem.quantity.toString(),cartItem.ref)
                        }.collect(Collectors.toList()),
                        "last_message" to lastMessage,
                        "last_message_date" to currentDate,
                        "read_by_manager" to false,
                        "user_id" to userId,
                        "user_img" to userImg,
                        "user_name" to userName,
                        "user_phone" to userPhone
                    )

                    // The ticket write and the new chat message are committed together or not at
                    // all.
                    db.runTransaction { transaction ->
                        val chatMessageReference = ticketSnapshot.reference.collection("chat").document()

                        // Whether the ticket exists comes from the read done before the
                        // transaction. update overwrites these fields on an existing ticket, while
                        // set creates it.
                        if(ticketSnapshot.exists()) transaction.update(ticketSnapshot.reference, docData)
                        else transaction.set(ticketSnapshot.reference, docData)

                        // document() generates a new ID, which is also stored inside the message.
                        transaction.set(chatMessageReference, ChatMessage(lastMessage, currentDate, chatMessageReference.id, userId, userImg, userName, userPhone))
                    }.addOnSuccessListener {
                        // Chat opens only after the transaction has committed.
                        val intent = Intent(hostActivity, ChatActivity::class.java)
                        hostActivity.startActivity(intent)
                    }.addOnFailureListener {
                        // On failure nothing is written and the user stays on the cart.
                        Toast.makeText(hostActivity, R.string.connection_error, Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                Toast.makeText(context, requireActivity().resources.getString(R.string.basket_no_items_selected), Toast.LENGTH_LONG).show()
            }
        }
    }


    override fun setupFailureData(errorCode: String, errorDescription: String, paymentCode: String?, action: String?) {
        // Any call here crashes with UnsupportedOperationException.
        throw UnsupportedOperationException()
    }

    override fun setupPaymentRequired(errorCode: String, errorDescription: String, viewAvailableInSeconds: Int, paymentCode: String, action: String?) {
        throw UnsupportedOperationException()
    }

    /**
     * Each load builds a new layout manager and adapter, so the list always reflects the latest
     * cart.
     */
    private fun initCartItemAdapter(cart : Cart){

        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager (activity)
        cartItemAdapter = CartItemAdapter(cart, this)
        // bind the adapter
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = cartItemAdapter
    }

    /**
     * Shows the bar with totalPrice formatted into the total string, or hides it for an empty
     * cart.
     */
    fun showTotalBar(cart: Cart) {
        if(cart.cartItemList.isNotEmpty()){
            requireView().findViewById<ConstraintLayout>(R.id.contactLayout).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvTotal).text =
                String.format(requireActivity().resources.getString(R.string.total), cart.totalPrice)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.contactLayout).visibility = View.GONE
        }
    }

}
