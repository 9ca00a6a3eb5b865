/*
 * Shows catalog items in a RecyclerView and opens a detail screen for the tapped one. Each
 * item_catalog row is inflated through data binding; binding fills the photo, brand title, ref and
 * option text from the item at that position, and the More info button asks MainActivity to load a
 * CatalogItemFragment built from the item's code.
 */
package com.meltarex.malacat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.meltarex.malacat.R
import com.meltarex.malacat.activities.MainActivity
import com.meltarex.malacat.activities.fragments.CatalogItemFragment
import com.meltarex.malacat.data.CatalogItem
import com.meltarex.malacat.databinding.ItemCatalogBinding
import com.meltarex.malacat.utils.loadImage

class CatalogItemAdapter(
    private var catalogItemList: List<CatalogItem>,
    private val activity: MainActivity
): RecyclerView.Adapter<CatalogItemAdapter.ViewHolder>() {

    lateinit var binding: ItemCatalogBinding

    class ViewHolder(view: View) :RecyclerView.ViewHolder(view)  {
        val binding = DataBindingUtil.bind<ItemCatalogBinding>(view)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        binding= DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_catalog, parent, false
        )
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.binding.apply {
            // The photo must be non-null for every item; a null photo throws here.
            loadImage(activity, catalogItemList[position].photo!!, itemPhoto)
            tvMake.text = catalogItemList[position].brand_title
            tvRef.text = catalogItemList[position].ref
            opc1.text = catalogItemList[position].opc_1
            // The click handler reads the item at the position bound here and passes only its code
            // to the new fragment.
            btnMoreInfo.setOnClickListener {
                activity.loadFragment(
                    CatalogItemFragment(catalogItemList[position].code)) }
        }
    }

    override fun getItemCount(): Int {
        return catalogItemList.size
    }
}
