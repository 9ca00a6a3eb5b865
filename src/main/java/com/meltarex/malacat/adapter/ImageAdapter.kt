/*
 * Shows one image per row from a list of image strings passed in at construction, loading each
 * through loadImage as its row is bound. The adapter never changes the list itself, so the row
 * count is simply the list's size.
 */
package com.meltarex.malacat.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltarex.malacat.R
import com.meltarex.malacat.databinding.ItemImgBinding
import com.meltarex.malacat.utils.loadImage
import java.util.ArrayList

class ImageAdapter(private val mList: ArrayList<String>, private val context: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_img,
            parent,
            false
        )
        return ItemViewHolder(binding.root)
    }

    /**
     * Holds only the binding of the latest inflated row; each holder keeps its own binding for
     * onBindViewHolder.
     */
    lateinit var binding: ItemImgBinding

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mHolder = holder as ItemViewHolder
        // Images load as rows are bound, so recycled holders reload for each new position.
        loadImage(context, mList[position], mHolder.binding.ivPhoto)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = DataBindingUtil.bind<ItemImgBinding>(view)!!
    }
}
