/*
 * Lists the items of a Cart inside a CartFragment and turns row actions into CartPresenter calls.
 * The adapter is also the presenter's view: it attaches itself when rows are created and detaches
 * when it is removed from the RecyclerView, and results come back through setupSuccessData. Count
 * changes update only the tapped row's count text, while deletions redraw the whole list and may
 * switch the fragment to its empty state; every result refreshes the fragment's total bar.
 */
package com.meltarex.malacat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.meltarex.malacat.MalacatCatalogApp
import com.meltarex.malacat.R
import com.meltarex.malacat.activities.fragments.CartFragment
import com.meltarex.malacat.data.Cart
import com.meltarex.malacat.databinding.ItemCartBinding
import com.meltarex.malacat.presenter.CartPresenter
import com.meltarex.malacat.presenter.ICartPresenter
import com.meltarex.malacat.presenter.IViewAuthenticated
import com.meltarex.malacat.utils.loadImage

class CartItemAdapter(
    private var cart: Cart,
    private val fragment: CartFragment
): RecyclerView.Adapter<RecyclerView.ViewHolder>(), IViewAuthenticated<Cart> {

    lateinit var binding: ItemCartBinding
    /**
     * Built lazily on first access, which here is the attach in onCreateViewHolder or the detach.
     */
    private val presenter: ICartPresenter by lazy { CartPresenter() }
    /**
     * The presenter reaches the app object through this; the fragment must be attached to an
     * activity, since requireActivity throws otherwise.
     */
    override fun getCurrentApplication(): MalacatCatalogApp =
        fragment.requireActivity().applicationContext as MalacatCatalogApp

    class ItemViewHolder(view: View) :RecyclerView.ViewHolder(view)  {
        val binding = DataBindingUtil.bind<ItemCartBinding>(view)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding= DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_cart, parent, false
        )
        // Runs for every new holder, each time handing the presenter this adapter as the view that
        // receives its results.
        presenter.attach(this)
        return ItemViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ItemViewHolder
        val cartItemList = cart.cartItemList
        val item = cartItemList[position]

        viewHolder.binding.apply {
            // Drop the listener of a recycled holder so restoring the state does not report it
            checkCart.setOnCheckedChangeListener(null)
            checkCart.isChecked = item.checked

            tvTitle.text = String.format(fragment.resources.getString(R.string.brand_param), item.title)
            tvWeight.text = String.format(fragment.resources.getString(R.string.ref_param), item.ref)
            tvCost.text = String.format(fragment.resources.getString(R.string.price), item.price)
            opc1.text = String.format(fragment.resources.getString(R.string.option_param), item.opc_1)
            tvCount.text = item.quantity.toString()
            ivPhoto.visibility = View.VISIBLE

            loadImage(fragment.requireContext(), item.photo, ivPhoto)

            addItem.setOnClickListener {
                // The callback re-reads item.quantity, so the count shown is whatever the
                // presenter left in the item when it calls back.
                presenter.incCartItemCount(item, cart) {
                    tvCount.text = item.quantity.toString()
                }
            }
            removeItem.setOnClickListener {
                presenter.decCartItemCount(item, cart) {
                    tvCount.text = item.quantity.toString()
                }
            }
            deleteButton.setOnClickListener{
                // No local redraw here; the list is refreshed in setupSuccessData when the
                // presenter reports the deleteFromCart action.
                presenter.deleteFromCart(cartItemList[position], cart)
            }

            checkCart.setOnCheckedChangeListener {_, state ->
                checkCart.isChecked = state
                presenter.setCartItemCheck(cartItemList[position], state, cart)
            }
        }
    }

    override fun getItemCount(): Int {
        return cart.cartItemList.size
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Ends the link made in onCreateViewHolder once the RecyclerView stops using this adapter.
        presenter.detach()
    }

    override fun setupSuccessData(data: Cart, action: String?) {
        fragment.showTotalBar(data)

        // Only a deletion changes the number of rows, so only it triggers notifyDataSetChanged;
        // other actions just refresh the total bar. Example: deleting the only item leaves an
        // empty list, so the empty-state text and catalog button appear and the contact layout is
        // hidden; fragment.view must be non-null here.
        if (action == "deleteFromCart") {
            notifyDataSetChanged()
            if (data.cartItemList.isEmpty()) {
                with(fragment.view!!) {
                    findViewById<TextView>(R.id.emptyChatTextView)
                        .visibility = View.VISIBLE
                    findViewById<Button>(R.id.emptyChatCatalogButton)
                        .visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.contactLayout)
                        .visibility = View.GONE
                }
            }
        }
    }

}
