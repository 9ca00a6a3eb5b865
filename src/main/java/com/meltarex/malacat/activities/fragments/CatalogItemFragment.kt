package com.meltarex.malacat.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.meltarex.malacat.MalacatCatalogApp
import com.meltarex.malacat.R
import com.meltarex.malacat.activities.MainActivity
import com.meltarex.malacat.adapter.BrandAdapter
import com.meltarex.malacat.data.CatalogItem
import com.meltarex.malacat.presenter.CartPresenter
import com.meltarex.malacat.presenter.CatalogItemPresenter
import com.meltarex.malacat.presenter.ICartPresenter
import com.meltarex.malacat.presenter.ICatalogItemPresenter
import com.meltarex.malacat.presenter.IViewAuthenticated
import com.meltarex.malacat.utils.loadImage

/**
 * Detail screen for the item identified by catalogItemCode. The user picks a quantity here and
 * adds the item to the cart. The default code gives the no-argument constructor that the system
 * uses to recreate the fragment; MainActivity then loads its saved tab in its place.
 */
class CatalogItemFragment(private var catalogItemCode: String = "") : Fragment(), IViewAuthenticated<List<CatalogItem>> {

    /**
     * Catalog item presenter
     */
    private val catalogItemPresenter: ICatalogItemPresenter by lazy { CatalogItemPresenter() }

    /**
     * Cart presenter
     */
    private val cartPresenter: ICartPresenter by lazy { CartPresenter() }

    /**
     * Catalog item info
     */
    private var catalogItem: CatalogItem? = null

    /**
     * Unlike CatalogFragment, this throws instead of returning null when the fragment is not
     * attached.
     */
    override fun getCurrentApplication(): MalacatCatalogApp {
        return requireActivity().applicationContext as MalacatCatalogApp
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_catalog_item, container, false)
    }

    /**
     * When view has been created
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onResume()

        // Attach current presenter to current view
        catalogItemPresenter.attach(this)

        // Handle back event
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            (activity as MainActivity).loadFragment(CatalogFragment())
        }

        // Load catalog item if any
        if (catalogItemCode.isNotEmpty()) {
            // An empty code skips loading, so the screen gets no item data.
            catalogItemPresenter.loadItem(catalogItemCode)
        }

        // Increment item count
        requireView().findViewById<ConstraintLayout>(R.id.addItem).setOnClickListener {
            // Clicks that arrive before an item has loaded are ignored.
            if (catalogItem != null) {
                catalogItem!!.itemCount += 1
                requireView().findViewById<TextView>(R.id.tvCount).text = "${catalogItem!!.itemCount}"
                // The shown total is unit cost times count. For example, cost 250 with count 3
                // shows 750, formatted by the price string.
                requireView().findViewById<TextView>(R.id.tvCost).text = String.format(resources.getString(R.string.price), catalogItem!!.cost * catalogItem!!.itemCount)
            }
        }

        // Decrement item count
        requireView().findViewById<ConstraintLayout>(R.id.removeItem).setOnClickListener {
            // This button never takes the count below 1.
            if (catalogItem != null && catalogItem!!.itemCount > 1) {
                catalogItem!!.itemCount -= 1
                requireView().findViewById<TextView>(R.id.tvCount).text = "${catalogItem!!.itemCount}"
                requireView().findViewById<TextView>(R.id.tvCost).text = String.format(resources.getString(R.string.price), catalogItem!!.cost * catalogItem!!.itemCount)
            }
        }

        // Add item to cart
        requireView().findViewById<ConstraintLayout>(R.id.btnAddCart).setOnClickListener {
            if (catalogItem != null) {
                // The item is passed with its current itemCount, so the chosen quantity goes to
                // the cart with it.
                cartPresenter.addToCart(catalogItem!!)
                Toast.makeText(context, resources.getString(R.string.added_to_cart), Toast.LENGTH_SHORT).show()
                requireView().findViewById<LottieAnimationView>(R.id.animationCart).playAnimation()
                requireView().findViewById<LottieAnimationView>(R.id.animationCart).repeatCount = 1
            }
        }
    }

    // Detaches current presenters
    override fun onDestroyView() {
        super.onDestroyView()
        cartPresenter.detach()
        catalogItemPresenter.detach()
    }

    /**
     * Show loaded catalog item if any
     */
    override fun setupSuccessData(data: List<CatalogItem>, action: String?) {

        // Take first loaded item or clear current one
        if (data.isEmpty()) catalogItem = null else catalogItem = data[0]

        // Load item data to UI if any
        if (catalogItem != null) {

            // Load brands to UI
            requireView().findViewById<RecyclerView>(R.id.rvBrands).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // A new adapter is built on every load, so the brand row always reflects the latest
            // item.
            requireView().findViewById<RecyclerView>(R.id.rvBrands).adapter = BrandAdapter(catalogItem!!.brands, requireActivity())

            // Load car photo to UI
            if (catalogItem!!.car_photo != null && activity != null) {
                loadImage(requireActivity(), catalogItem!!.car_photo!!, requireView().findViewById(R.id.ivCar))
            }

            // Load item photo to UI
            if (activity != null) {
                // Requires photo to be non-null; only car_photo is treated as optional.
                loadImage(requireActivity(), catalogItem!!.photo!!, requireView().findViewById(R.id.itemPhoto))
            }

            // Show basic item information
            requireView().findViewById<TextView>(R.id.tvMake).text = catalogItem!!.brand_title
            requireView().findViewById<TextView>(R.id.tvRef).text = catalogItem!!.ref
            requireView().findViewById<TextView>(R.id.opc1).text = catalogItem!!.opc_1
            requireView().findViewById<TextView>(R.id.tvTitle).text = catalogItem!!.brand_title
            // Shows the plain unit cost. The add and remove handlers later replace it with cost
            // times itemCount.
            requireView().findViewById<TextView>(R.id.tvCost).text = String.format(resources.getString(R.string.price), catalogItem!!.cost)
            requireView().findViewById<TextView>(R.id.tvCount).text = "${catalogItem!!.itemCount}"
        }
    }

    /**
     * Replaces this screen with the payment screen, passing on the wait time in seconds and the
     * payment code.
     */
    override fun setupPaymentRequired(errorCode: String, errorDescription: String, viewAvailableInSeconds: Int, paymentCode: String, action: String?) {
        (activity as MainActivity).loadFragment(PaymentRequiredFragment(viewAvailableInSeconds, paymentCode))
    }
}
