/*
 * Shows a list of Banner objects in a RecyclerView, one inflated item_banner row each. The
 * ViewHolder finds the title, subtitle and background views once, and onBindViewHolder fills them
 * from the banner at that position, choosing the image from the banner's id.
 */
package com.meltarex.malacat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meltarex.malacat.R
import com.meltarex.malacat.model.Banner

class BannerAdapter(var bannerList: List<Banner>)
    :RecyclerView.Adapter<BannerAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val cardView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_banner, parent, false)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = bannerList[position].title
        holder.description.text = bannerList[position].description
        // Ids 1 and 2 share the same image; every other id shows none.
        val imageRes = when(bannerList[position].id){
            1,2 -> R.mipmap.catalisator_image
            else -> null
        }
        // Passing 0 leaves the ImageView with no drawable, so a recycled row does not keep the
        // picture of the banner it showed before.
        holder.image.setImageResource(imageRes ?: 0)
    }

    override fun getItemCount(): Int {
        return bannerList.size
    }

    class ViewHolder (view : View): RecyclerView.ViewHolder(view) {
        var title: TextView
        var description: TextView
        var image: ImageView

        /**
         * Views are looked up once per holder here, not again on every bind.
         */
        init{
            title = view.findViewById(R.id.titleTextView)
            description = view.findViewById(R.id.subTitleTextView)
            image = view.findViewById(R.id.backgroundImageView)
        }
    }
}
