/*
 * Shows a list of ChatItem rows, each with an image, a brand line, a reference line and a
 * quantity. onCreateViewHolder inflates a row, and onBindViewHolder fills it from the item at that
 * position. The list starts empty, so no rows appear until updateData hands over a list and
 * triggers a full redraw.
 */
package com.meltarex.malacat.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltarex.malacat.R
import com.meltarex.malacat.data.ChatItem
import com.meltarex.malacat.databinding.ItemChatCartBinding
import com.meltarex.malacat.utils.loadImage
import java.util.ArrayList
import java.util.Collections

class ChatItemAdapter(private val context: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 and nothing is bound until updateData runs.
     */
    private var chatItemList: List<ChatItem> = Collections.synchronizedList(mutableListOf())
    /**
     * Holds only the binding of the most recently inflated row; each row is filled through its own
     * holder's binding.
     */
    lateinit var binding: ItemChatCartBinding
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_chat_cart,
            parent,
            false
        )
        return ItemViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mHolder = holder as ItemViewHolder
        val image = chatItemList[position].photo
        loadImage(context, image, mHolder.binding.img)
        mHolder.binding.itemTitle.text = "Marca: " + chatItemList[position].brand_title
        mHolder.binding.itemRef.text = "Ref: " + chatItemList[position].ref
        mHolder.binding.itemTotal.text = chatItemList[position].quantity
    }

    /**
     * The caller's list becomes the backing list by reference, so later edits to it show only
     * after another call here or another notify.
     */
    fun updateData(chatItemList: ArrayList<ChatItem>) {
        this.chatItemList = chatItemList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return chatItemList.size
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = DataBindingUtil.bind<ItemChatCartBinding>(view)!!
    }
}
