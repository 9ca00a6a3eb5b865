/*
 * Shows chat messages as bubbles, choosing per row between a received layout and a sent layout
 * inside the same item view. insertMessage appends messages one at a time and notifies only the
 * new position. onBindViewHolder compares each message's user_id with the stored user id to decide
 * which bubble to show, and hides the other.
 */
package com.meltarex.malacat.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltarex.malacat.DI
import com.meltarex.malacat.R
import com.meltarex.malacat.databinding.ItemMessageBinding
import com.meltarex.malacat.model.ChatMessage
import com.meltarex.malacat.utils.timeAgo
import java.util.Collections

class ChatMessageAdapter(private val context: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mList: MutableList<ChatMessage> = Collections.synchronizedList(mutableListOf())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_message,
            parent,
            false
        )
        return ItemViewHolder(binding.root)
    }

    lateinit var binding: ItemMessageBinding

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ItemViewHolder
        // The stored id defaults to 0 when none is saved. It is compared as text because user_id
        // is a String; for example, 42 becomes "42".
        val userId = DI.preferences.getLong("user_id", 0)
        // Any sender other than the stored user is drawn as a received message.
        if (mList[position].user_id != userId.toString()) {
            holder.binding.tvMsgReceive.text = mList[position].last_message
            holder.binding.tvReceiveTime.text =
                mList[position].last_message_date!!.timeAgo(context)
            holder.binding.rlReceive.visibility = View.VISIBLE
            // Both branches set both visibilities, because a recycled holder may still show the
            // other bubble from its previous row.
            holder.binding.rlSent.visibility = View.GONE
        } else {
            holder.binding.tvMsgSent.text = mList[position].last_message
            holder.binding.tvSentTime.text = mList[position].last_message_date!!.timeAgo(context)
            holder.binding.rlSent.visibility = View.VISIBLE
            holder.binding.rlReceive.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * A null message is ignored. Otherwise the new index, size - 1, is reported so only that row
     * is bound; for example, a fifth message notifies position 4.
     */
    fun insertMessage(message: ChatMessage?) {
        message?.let {
            mList.add(it)
            notifyItemInserted(mList.size - 1)
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = DataBindingUtil.bind<ItemMessageBinding>(view)!!
    }
}
