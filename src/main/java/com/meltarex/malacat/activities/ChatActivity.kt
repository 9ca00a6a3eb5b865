/*
 * Shows one support ticket's chat, with a swipeable strip of the ticket's items on top and the
 * message list below, and sends new messages. The ticket document is tickets/{phone}: a manager
 * gets the phone from the launching intent, and a customer gets it from DI.preferences. onResume
 * builds the ticket reference and a fresh message adapter, then attaches two Firestore snapshot
 * listeners, and onPause removes them. The summary listener fills the title, avatar and item
 * strip, or shows an empty state when the ticket is absent. The message listener appends new
 * messages and keeps the read_by_manager flag current.
 */
package com.meltarex.malacat.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.meltarex.malacat.DI
import com.meltarex.malacat.R
import com.meltarex.malacat.adapter.ChatItemAdapter
import com.meltarex.malacat.adapter.ChatMessageAdapter
import com.meltarex.malacat.data.ChatItem
import com.meltarex.malacat.databinding.ActivityChatBinding
import com.meltarex.malacat.model.ChatMessage
import com.meltarex.malacat.utils.loadImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ChatActivity : AuthenticatedActivity() {

    companion object {
        private const val TAG = "Chat"
    }

    private lateinit var binding: ActivityChatBinding
    private val db = Firebase.firestore

    /**
     * Set in onResume before any listener or send uses it, since it names the ticket document.
     */
    private lateinit var userPhone: String
    private var manager = false
    private lateinit var ticketRef: DocumentReference
    /**
     * Both registrations are assigned in every onResume and removed in onPause, so no listener
     * outlives the visible screen.
     */
    private lateinit var chatSummaryListener: ListenerRegistration
    private lateinit var chatMessagesListener: ListenerRegistration
    private lateinit var chatMessageAdapter: ChatMessageAdapter
    private lateinit var chatItemAdapter: ChatItemAdapter

    /**
     * onCreate uses binding straight after super.onCreate returns, so binding must be set by then.
     */
    override fun initContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cart
        binding.rvCart.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        chatItemAdapter = ChatItemAdapter(this)
        // Makes the horizontal cart scroll settle on one item per swipe.
        PagerSnapHelper().attachToRecyclerView(binding.rvCart)
        binding.rvCart.adapter = chatItemAdapter

        // Chat
        binding.rvChat.layoutManager = LinearLayoutManager(this)

        binding.ivBack.setOnClickListener {
            hapticFeedback()
            onBackPressedDispatcher.onBackPressed()
        }

        // With FLAG_ACTIVITY_CLEAR_TOP, a MainActivity already in the task has the activities
        // above it closed, and go_to_catalog is passed along with the request.
        findViewById<Button>(R.id.emptyChatCatalogButton).setOnClickListener {
            val intent = Intent(baseContext, MainActivity::class.java)
            intent.apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("go_to_catalog", true)
            }
            startActivity(intent)
        }

        // A blank box sends nothing, but text made only of spaces still counts as non-empty and is
        // sent.
        binding.button.setOnClickListener {
            if (binding.editText.text.isNotEmpty()) {
                // A missing user_id becomes "0" and a missing avatar becomes "", but a missing
                // user_name throws here before anything is written.
                val userId = DI.preferences.getLong("user_id", 0L).toString()
                val senderName = DI.preferences.getString("user_name")!!
                val senderImg = DI.preferences.getString("user_avatar_uri") ?: ""

                // The time is taken once, before the transaction, as UTC text with an offset, such
                // as "HH:mm:ss +0000" after the date. The message listener parses it back with the
                // same pattern.
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                val currentDate: String = formatter.format(Date())

                val message = binding.editText.text.toString()
                // Both writes run in one transaction, so the summary never points at a message
                // that was not stored. Firestore's update fails on a missing document, so a
                // missing ticket also fails the send. The text stays in the box until it is stored.
                db.runTransaction { transaction ->
                    // Create a new message
                    val chatMessageReference = ticketRef.collection("chat").document()
                    // Firestore may run this lambda more than once, and each run takes a fresh
                    // document id, but only the committed run is stored.
                    val chatMessage =
                        ChatMessage(
                            message,
                            currentDate,
                            chatMessageReference.id,
                            userId,
                            senderImg,
                            senderName,
                            userPhone
                        )

                    transaction.set(chatMessageReference, chatMessage)

                    // Update summary
                    if (!DI.preferences.getBool("is_manager", false)) {
                        // Only a customer's message marks the ticket unread and replaces its
                        // preview, so a manager's reply leaves the summary as it was.
                        transaction.update(ticketRef, "read_by_manager", false)
                        transaction.update(ticketRef, "last_message", chatMessage.last_message)
                        transaction.update(
                            ticketRef,
                            "last_message_date",
                            chatMessage.last_message_date
                        )
                    }
                }.addOnSuccessListener {
                    // The box is cleared only after the commit succeeds, so a failed send keeps
                    // the text for another try.
                    binding.editText.setText("")
                }.addOnFailureListener {
                    Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The role is re-read on every resume, and a manager screen needs the user_phone extra or
        // the !! throws.
        manager = DI.preferences.getBool("is_manager", false)
        userPhone = if (manager) {
            intent.getStringExtra("user_phone")!!
        } else {
            DI.preferences.getString("user_phone")!!
        }

        // Customers always reach the ticket keyed by their own stored phone.
        ticketRef = db.collection("tickets").document(userPhone)
        // The new listener's first snapshot lists every message again, so it fills a new adapter.
        chatMessageAdapter = ChatMessageAdapter(this)
        binding.rvChat.adapter = chatMessageAdapter
        prepareChatSummary()
        prepareChatMessages()
    }

    override fun onPause() {
        super.onPause()

        // These removals match the two listeners added in onResume, and a later resume adds new
        // ones.
        chatSummaryListener.remove()
        chatMessagesListener.remove()
    }

    private fun prepareChatSummary() {
        // Runs once with the current ticket and then again on each change to it; errors are only
        // logged.
        chatSummaryListener = ticketRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                Log.e(TAG, "Listen failed", e)
                return@addSnapshotListener
            }

            // A ticket that exists means the chat has begun, so the chat views are shown. A
            // missing ticket shows the empty text and the catalog button instead.
            if (snapshot != null && snapshot.exists()) {
                val isManager = DI.preferences.getBool("is_manager", false)
                if (isManager) {
                    binding.tvTitle.text = snapshot.getString("user_name")
                    binding.ivProfilePic.visibility = View.VISIBLE
                    // A null or empty user_img shows the bundled placeholder instead of loading an
                    // image.
                    if (snapshot.getString("user_img") == null || snapshot.getString("user_img")!!
                            .isEmpty()
                    ) {
                        binding.ivProfilePic.setImageResource(R.mipmap.empty_user_image)
                    } else {
                        loadImage(
                            this,
                            snapshot.getString("user_img"),
                            binding.ivProfilePic
                        )
                    }
                } else {
                    binding.tvTitle.text = applicationContext.resources?.getString(R.string.chat)
                    binding.ivProfilePic.visibility = View.INVISIBLE
                }

                // The strip is refreshed only when items is a list, and an absent field leaves the
                // last shown items in place. Entries that are not maps are skipped.
                snapshot.data!!["items"]?.let {
                    if (it is ArrayList<*>) {
                        val list = ArrayList<ChatItem>(it.size)
                        for (item in it) {
                            if (item is Map<*, *>) {
                                item.let {
                                    // Each field goes through toString, so a missing key becomes
                                    // the text "null", not an empty string.
                                    list.add(
                                        ChatItem(
                                            item["brand_title"].toString(), // title
                                            item["code"].toString(), // code
                                            item["photo"].toString(), // photo
                                            item["quantity"].toString(), // quantity
                                            item["ref"].toString() // ref
                                        )
                                    )
                                }
                            }
                        }

                        chatItemAdapter.updateData(list)
                    }
                }

                this.findViewById<TextView>(R.id.emptyChatTextView).visibility = View.GONE
                this.findViewById<Button>(R.id.emptyChatCatalogButton).visibility = View.GONE
                this.findViewById<ConstraintLayout>(R.id.cardView).visibility = View.VISIBLE
                this.findViewById<RecyclerView>(R.id.rvChat).visibility = View.VISIBLE
                this.findViewById<LinearLayout>(R.id.linearLayout4).visibility = View.VISIBLE
            } else {
                // The customer-style title is set even for a manager, because with no ticket there
                // is no user_name to show.
                this.findViewById<TextView>(R.id.tvTitle).text = applicationContext.resources?.getString(R.string.chat)
                this.findViewById<ImageView>(R.id.ivProfilePic).visibility = View.INVISIBLE
                this.findViewById<ConstraintLayout>(R.id.cardView).visibility = View.GONE
                this.findViewById<RecyclerView>(R.id.rvChat).visibility = View.GONE
                this.findViewById<LinearLayout>(R.id.linearLayout4).visibility = View.GONE
                this.findViewById<TextView>(R.id.emptyChatTextView).visibility = View.VISIBLE
                this.findViewById<Button>(R.id.emptyChatCatalogButton).visibility = View.VISIBLE
            }
        }
    }

    private fun prepareChatMessages() {
        val chatMessagesReference = ticketRef.collection("chat")

        // The listener reads the chat subcollection of the same ticket and gets the documents of
        // each snapshot as changes.
        chatMessagesListener = chatMessagesReference.addSnapshotListener { value, e ->
            if (e != null) {
                Log.e(TAG, "Listen failed", e)
                return@addSnapshotListener
            }

            // An empty collection leaves the list blank and skips the read flag and the scroll
            // below.
            if (value == null || value.isEmpty) {
                Log.w(TAG, "Empty chat")
                return@addSnapshotListener
            }

            // Only ADDED changes are kept, because the adapter only appends. The first snapshot
            // reports every existing message as ADDED, into the adapter made for this listener,
            // and later ones report only new messages. Edits and deletions never reach the screen.
            val list = ArrayList<ChatMessage>(value.documentChanges.size)
            for (doc in value.documentChanges) {
                if (doc.type == DocumentChange.Type.ADDED) {
                    list.add(doc.document.toObject(ChatMessage::class.java))
                }
            }

            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            // The sort uses the parsed time, so the batch is in time order. A message with no date
            // is a null key and sorts first. A batch of one needs no sort.
            if (list.size > 1) list.sortBy { it.last_message_date?.let { date -> formatter.parse(date) } }

            // Each item is appended in turn, so the earlier items in this batch end up above the
            // later ones.
            for (item in list) chatMessageAdapter.insertMessage(item)

            // On a manager's screen every snapshot, including the first, marks the ticket as read.
            if (DI.preferences.getBool("is_manager", false)) {
                chatMessagesReference.parent?.update("read_by_manager", true)
            } else {
                // Pending writes mean this snapshot carries the customer's own send before the
                // server confirmed it, so the ticket is flagged unread for the manager.
                if (value.metadata.hasPendingWrites()) {
                    chatMessagesReference.parent?.update("read_by_manager", false)
                }
            }

            // Scrolls to the last item so the newest message is in view.
            binding.rvChat.scrollToPosition(chatMessageAdapter.itemCount - 1)
        }
    }
}
