/*
 * Shows a live list of chat summaries from a Firestore collection and opens a chat when one is
 * tapped. onCreate builds the RecyclerView and adapter once. onResume registers a snapshot
 * listener that splits each batch of document changes into removed summaries and added-or-modified
 * ones, then passes both lists to the adapter. onPause removes that listener, so the adapter gets
 * updates only while the screen is in front.
 */
package com.meltarex.malacat.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.meltarex.malacat.R
import com.meltarex.malacat.adapter.ChatSummaryAdapter
import com.meltarex.malacat.model.ChatSummary
import kotlinx.android.synthetic.main.activity_messages.*

class ChatManagerActivity : AuthenticatedActivity(), ChatSummaryAdapter.ItemClickListener {
    // Created in setChatAdapter during onCreate, so it exists before onResume can deliver
    // snapshots to it.
    private lateinit var chatAdapter: ChatSummaryAdapter
    // Replaced on every onResume; the one held here is the one onPause removes.
    private lateinit var listener: ListenerRegistration

    override fun initContentView() { setContentView(R.layout.activity_messages) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChatAdapter()
    }

    override fun onResume() {
        super.onResume()

        val ticketsRef = Firebase.firestore.collection("tickets")
        listener = ticketsRef.addSnapshotListener { snapshot, e ->
            if (e != null) { Log.e(TAG, "Listen failed", e); return@addSnapshotListener }

            val tickets: MutableList<ChatSummary> = ArrayList()
            val removed: MutableList<ChatSummary> = ArrayList()

            // The adapter is not called when the snapshot is null. An empty one still reports the
            // removal of the last ticket.
            if (snapshot != null) {
                // Only changes since the previous snapshot are read. The first snapshot after
                // registering reports every document as ADDED, and later ones report deltas. ADDED
                // and MODIFIED changes both go into the first list.
                for (doc in snapshot.documentChanges) {
                    if (doc.type == DocumentChange.Type.REMOVED) {
                        removed.add(doc.document.toObject(ChatSummary::class.java))
                    } else {
                        tickets.add(doc.document.toObject(ChatSummary::class.java))
                    }
                }
                chatAdapter.updateData(tickets, removed)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Stops Firestore updates while the screen is not in front; onResume registers anew.
        listener.remove()
    }

    private fun setChatAdapter() {
        rvChats.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        chatAdapter = ChatSummaryAdapter(this)
        chatAdapter.itemClickListener = this
        rvChats.adapter = chatAdapter
    }

    override fun onItemClick(chatSummary: ChatSummary, position: Int) {
        val chatIntent = Intent(this, ChatActivity::class.java)
        // The chat screen learns which conversation to open from the summary's user_phone.
        chatIntent.putExtra("user_phone", chatSummary.user_phone)
        startActivity(chatIntent)
    }

    companion object { private const val TAG = "ChatManager" }
}
