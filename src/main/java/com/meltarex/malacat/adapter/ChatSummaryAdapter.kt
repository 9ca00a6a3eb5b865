/*
 * Lists chat conversations, each with a name, last message, profile picture, time and unread
 * marker, and reports taps to itemClickListener, which must be set before any tap. updateData
 * merges incoming changes keyed by user_phone. Removed chats are dropped, and new or changed chats
 * replace any entry with the same phone. The whole list is then re-sorted by lastMessageDateParsed
 * before every row is redrawn.
 */
package com.meltarex.malacat.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltarex.malacat.R
import com.meltarex.malacat.databinding.ItemChatBinding
import com.meltarex.malacat.model.ChatSummary
import com.meltarex.malacat.utils.loadImage
import java.util.ArrayList
import java.util.Collections

class ChatSummaryAdapter(private val context: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val chatList: MutableList<ChatSummary> = Collections.synchronizedList(mutableListOf())
    lateinit var itemClickListener: ItemClickListener
    lateinit var binding: ItemChatBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_chat,
            parent,
            false
        )
        return ItemViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mHolder = holder as ItemViewHolder
        val mItem = chatList[position]
        mHolder.binding.tvName.text = mItem.user_name
        mHolder.binding.tvMessage.text = mItem.last_message

        // An empty image string falls back to the bundled placeholder instead of going through
        // loadImage. user_img must be non-null here.
        if (mItem.user_img!!.isEmpty()) {
            mHolder.binding.ivProfilePic.setImageResource(R.mipmap.empty_user_image)
        } else {
            loadImage(context, mItem.user_img, mHolder.binding.ivProfilePic)
        }
        mHolder.binding.tvTime.text = mItem.lastMessageDateFormatted
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // between read and unread chats.
        if (mItem.read_by_manager!!) {
            mHolder.binding.rlUnseenCount.visibility = View.INVISIBLE
        } else {
            mHolder.binding.rlUnseenCount.visibility = View.VISIBLE
        }

        // Set on every bind, this replaces the listener left from the row this holder showed
        // before.
        mHolder.binding.root.setOnClickListener {
            itemClickListener.onItemClick(mItem, position)
        }
    }

    override fun getItemCount(): Int {
        return chatList.size
    }

    fun updateData(newChatList: List<ChatSummary>, removedChatList: List<ChatSummary>) {
        // Phones with no matching entry are skipped.
        for (removedItem in removedChatList) {
            val oldItem = chatList.firstOrNull {
                it.user_phone == removedItem.user_phone
            }

            oldItem?.let {
                chatList.remove(it)
            }
        }

        // Removing before adding keeps one entry per phone. An update for a phone already listed
        // replaces that entry instead of duplicating it.
        for (newItem in newChatList) {
            val oldItem = chatList.firstOrNull {
                it.user_phone == newItem.user_phone
            }

            oldItem?.let {
                chatList.remove(it)
            }

            chatList.add(newItem)
        }

        // Sorting after all merges fixes the final order in descending lastMessageDateParsed, so
        // the order in which items were added does not matter.
        chatList.sortByDescending {
            it.lastMessageDateParsed
        }

        // A full refresh is needed because removals, replacements and the re-sort can move any
        // row.
        notifyDataSetChanged()
    }

    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val binding = DataBindingUtil.bind<ItemChatBinding>(v)!!
    }

    interface ItemClickListener {
        fun onItemClick(chatSummary: ChatSummary, position: Int)
    }
}
