/*
 * Shows brand logos in a RecyclerView. Each item_brand row is inflated through data binding, and
 * binding a row only loads the brand's brand_photo into its ivBrand image with loadImage, using
 * the context given to the constructor.
 */
package com.meltarex.malacat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.meltarex.malacat.R
import com.meltarex.malacat.data.Brand
import com.meltarex.malacat.databinding.ItemBrandBinding
import com.meltarex.malacat.utils.loadImage

class BrandAdapter(
    private var brandList: List<Brand>,
    private val context: Context
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var binding: ItemBrandBinding

    class ViewHolder(view: View) :RecyclerView.ViewHolder(view)  {
        /**
         * Gets the binding already tied to the inflated root, so each holder keeps its own; the
         * adapter's binding field only refers to the most recently created row.
         */
        val binding = DataBindingUtil.bind<ItemBrandBinding>(view)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding= DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_brand, parent, false
        )
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder= holder as ViewHolder
        viewHolder.binding.apply {
            loadImage(context, brandList[position].brand_photo, ivBrand)
        }
    }

    override fun getItemCount(): Int {
        return brandList.size
    }
}
