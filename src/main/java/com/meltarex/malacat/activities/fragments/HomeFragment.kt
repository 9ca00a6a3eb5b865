/*
 * Builds the home screen: a greeting and avatar taken from stored preferences, shortcuts to the
 * cars tab and the menu, a horizontal banner list, and the price of one selected metal. A metal
 * button stores the choice in metalType, shows loading text and asks the presenter for prices.
 * setupSuccessData, the IViewAuthenticated callback, then reads the fields for whichever metal
 * metalType names at that moment. The presenter is attached in onViewCreated and detached in
 * onDestroyView, which brackets the view's life. Every view lookup goes through requireView, so
 * these methods work only while the view exists.
 */
package com.meltarex.malacat.activities.fragments

import android.content.Intent
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.meltarex.malacat.DI
import com.meltarex.malacat.MalacatCatalogApp
import com.meltarex.malacat.R
import com.meltarex.malacat.activities.MenuActivity
import com.meltarex.malacat.adapter.BannerAdapter
import com.meltarex.malacat.data.MetalPriceDataParsed
import com.meltarex.malacat.model.Banner
import com.meltarex.malacat.presenter.IMetalPricePresenter
import com.meltarex.malacat.presenter.IViewAuthenticated
import com.meltarex.malacat.presenter.MetalPricePresenter

import java.util.regex.Matcher
import java.util.regex.Pattern

class HomeFragment : Fragment(), IViewAuthenticated<MetalPriceDataParsed> {
    /**
     * Created on first use, which is the attach call in onViewCreated. The same instance then
     * stays for the fragment's whole life, across view recreations.
     */
    private val presenter: IMetalPricePresenter by lazy {
        MetalPricePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The attach happens before the isAdded check, so the presenter gets this view even when
        // the method returns early. onDestroyView detaches it in either case.
        presenter.attach(this)

        if (!isAdded)
            return

        // Both search tiles select the cars item in the activity's bottom navigation bar. The
        // activity must contain a BottomNavigationView with id bottom_navigation, or findViewById
        // returns null and the assignment throws.
        requireView().findViewById<ConstraintLayout>(R.id.codeSearch).setOnClickListener {
            hapticFeedback()
            requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.carsOption
        }

        requireView().findViewById<ConstraintLayout>(R.id.brandSearch).setOnClickListener {
            hapticFeedback()
            requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.carsOption
        }

        // Each metal button follows the same order: record the metal, request prices, relabel the
        // title, then paint its own tile blue with white text and the other two grey. A new metal
        // needs matching changes in every handler.
        requireView().findViewById<ConstraintLayout>(R.id.palladiumButton).setOnClickListener {
            hapticFeedback()
            // metalType must be set before fetchMetalPrices, because the result is read through
            // the metal selected when it arrives.
            metalType = MetalType.PALLADIUM
            fetchMetalPrices()
            requireView().findViewById<TextView>(R.id.metalTextView).text = requireActivity().resources.getString(R.string.palladium)
            requireView().findViewById<ConstraintLayout>(R.id.palladiumButton).background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_view)
            requireView().findViewById<TextView>(R.id.palladiumSelectionTextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            requireView().findViewById<ConstraintLayout>(R.id.platinaButton).background = ContextCompat.getDrawable(requireContext(), R.drawable.grey_rounded_view)
            requireView().findViewById<TextView>(R.id.platinaSelectionTextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorText))
            requireView().findViewById<ConstraintLayout>(R.id.rhodiumButton).background = ContextCompat.getDrawable(requireContext(), R.drawable.grey_rounded_view)
            requireView().findViewById<TextView>(R.id.rhodiumSelectionTextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorText))
        }

        requireView().findViewById<ConstraintLayout>(R.id.platinaButton).setOnClickListener {
            hapticFeedback()
            metalType = MetalType.PLATINUM
            fetchMetalPrices()
            requireView().findViewById<TextView>(R.id.metalTextView).text = requireActivity().resources.getString(R.string.platinum)
            requireView().findViewById<ConstraintLayout>(R.id.palladiumButton).background = ContextCompat.getDrawable(requireContext(), R.drawable.grey_rounded_view)
            requireView().findViewById<TextView>(R.id.palladiumSelectionTextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorText))
            requireView().findViewById<ConstraintLayout>(R.id.platinaButton).background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_view)
            requireView().findViewById<TextView>(R.id.platinaSelectionTextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
            requireView().findViewById<ConstraintLayout>(R.id.rhodiumButton).background = ContextCompat.getDrawable(requireContext(), R.drawable.grey_rounded_view)
            requireView().findViewById<TextView>(R.id.rhodiumSelectionTextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorText))
        }

        requireView().findViewById<ConstraintLayout>(R.id.rhodiumButton).setOnClickListener {
            hapticFeedback()
            metalType = MetalType.RHODIUM
            fetchMetalPrices()
            requireView().findViewById<TextView>(R.id.metalTextView).text = requireActivity().resources.getString(R.string.rhodium)
            requireView().findViewById<ConstraintLayout>(R.id.palladiumButton).background = ContextCompat.getDrawable(requireContext(), R.drawable.grey_rounded_view)
            requireView().findViewById<TextView>(R.id.palladiumSelectionTextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorText))
            requireView().findViewById<ConstraintLayout>(R.id.platinaButton).background = ContextCompat.getDrawable(requireContext(), R.drawable.grey_rounded_view)
            requireView().findViewById<TextView>(R.id.platinaSelectionTextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorText))
            requireView().findViewById<ConstraintLayout>(R.id.rhodiumButton).background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_view)
            requireView().findViewById<TextView>(R.id.rhodiumSelectionTextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
        }

        // Opens MenuActivity on top of the current activity; the home screen stays in place.
        requireView().findViewById<RoundedImageView>(R.id.profileImageView).setOnClickListener {
            hapticFeedback()
            startActivity(Intent(context, MenuActivity::class.java))
        }

        // Loads the greeting and avatar first, then the prices for the default palladium
        // selection.
        fetchUserData()
        fetchMetalPrices()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }


    /**
     * Holds the selected metal, which is read only when a price result arrives. It is not written
     * to savedInstanceState, so a fragment recreated by the system starts on palladium again.
     */
    private var metalType : MetalType = MetalType.PALLADIUM
    enum class MetalType {
        PALLADIUM,
        PLATINUM,
        RHODIUM
    }
    /**
     * Renders one price result. The banner list and its adapter are rebuilt on every success, so
     * each price reload also resets the banners.
     */
    override fun setupSuccessData(data: MetalPriceDataParsed, action: String?) {
        requireView().findViewById<RecyclerView>(R.id.topRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.topRecyclerView).setHasFixedSize(true)

        requireView().findViewById<RecyclerView>(R.id.topRecyclerView).adapter = BannerAdapter(BannerListProvider.getBannerList())

        var priceDifference : Float? = null
        var currentPrice : Float? = null
        var priceState : String

        // Every result carries all three metals, so the fields are picked by the metal selected
        // now, not the one selected when the request was sent.
        when(metalType) {
            MetalType.PALLADIUM -> {
                // The value shown as the difference is the metal's previous-price field as it
                // stands; no subtraction is done here.
                priceDifference = data.palladiumPreviousPrice
                currentPrice = data.palladiumCurrentPrice
                priceState = data.palladiumState
            }
            MetalType.PLATINUM -> {
                priceDifference = data.platinumPreviousPrice
                currentPrice = data.platinumCurrentPrice
                priceState = data.platinumState
            }
            MetalType.RHODIUM -> {
                priceDifference = data.rhodiumPreviousPrice
                currentPrice = data.rhodiumCurrentPrice
                priceState = data.rhodiumState
            }
        }

        // A Float prints in Kotlin's default form. For example, 1234.5 shows as "1234.5" and 2000
        // shows as "2000.0".
        requireView().findViewById<TextView>(R.id.metalRateTextView).text = currentPrice.toString()

        // Only these three exact, case-sensitive strings change the curve. Any other value leaves
        // the image and the difference text as they were, which after fetchMetalPrices is "...".
        when (priceState) {
            "same" -> {
                requireView().findViewById<ImageView>(R.id.metalImageView).setImageResource(R.mipmap.blue_curve_image)
                requireView().findViewById<TextView>(R.id.differenceMetalRateTextView).visibility = View.GONE
            }
            "increase" -> {
                requireView().findViewById<ImageView>(R.id.metalImageView).setImageResource(R.mipmap.green_curve_image)
                requireView().findViewById<TextView>(R.id.differenceMetalRateTextView).text = priceDifference.toString()
                requireView().findViewById<TextView>(R.id.differenceMetalRateTextView).visibility = View.VISIBLE
            }
            "decrease" -> {
                requireView().findViewById<ImageView>(R.id.metalImageView).setImageResource(R.mipmap.red_curve_image)
                requireView().findViewById<TextView>(R.id.differenceMetalRateTextView).text = priceDifference.toString()
                requireView().findViewById<TextView>(R.id.differenceMetalRateTextView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns null when the fragment is not attached. Otherwise it casts the application context,
     * which throws ClassCastException if the app's Application class is not MalacatCatalogApp.
     */
    override fun getCurrentApplication(): MalacatCatalogApp? {
        if (!isAdded)
            return null

        return requireActivity().applicationContext as MalacatCatalogApp
    }

    private fun fetchUserData() {
        // Picasso sets the image asynchronously unless the bitmap is already in its memory cache.
        // The drawable check below therefore usually runs before the download ends, and the
        // fallback it shows is replaced if the load later succeeds.
        Picasso.get().load(DI.preferences.getString("user_avatar_uri")).into(requireView().findViewById<RoundedImageView>(R.id.profileImageView))
        if (requireView().findViewById<RoundedImageView>(R.id.profileImageView).drawable == null) {
            requireView().findViewById<RoundedImageView>(R.id.profileImageView).setImageResource(R.mipmap.empty_user_image)
        }

        // !! throws a NullPointerException when no user name is stored, so this screen needs the
        // name saved beforehand.
        val fullName = DI.preferences.getString("user_name")!!
        // Greet by first name only when the stored name has more than one word
        val pattern: Pattern = Pattern.compile("\\S\\s+\\S")
        val matcher: Matcher = pattern.matcher(fullName.trim())

        if (matcher.find())
        {
            // start() points at the last letter of the first word, so +1 includes it. For "Ana
            // María López" the match begins at index 2 and the substring is "Ana". The index comes
            // from the trimmed string, so the substring is taken from that same string.
            val firstName = fullName.trim().substring(0, matcher.start() + 1)
            requireView().findViewById<TextView>(R.id.greetingsTextView).text = String.format(requireActivity().resources.getString(R.string.hello), firstName)
        }
        else
        {
            // A single-word name such as " Ana " is used as stored, surrounding spaces included.
            requireView().findViewById<TextView>(R.id.greetingsTextView).text = String.format(requireActivity().resources.getString(R.string.hello), fullName)
        }
    }

    private fun fetchMetalPrices() {
        // These placeholders stay until setupSuccessData overwrites them; if no result arrives,
        // they remain.
        requireView().findViewById<TextView>(R.id.metalRateTextView).text = requireActivity().resources.getString(R.string.loading)
        requireView().findViewById<TextView>(R.id.differenceMetalRateTextView).text = "..."
        presenter.getMetalPrice()
    }

    private fun hapticFeedback() {
        // FLAG_IGNORE_VIEW_SETTING makes the decor view vibrate even when its own haptic setting
        // is off. The system-wide setting can still suppress the vibration.
        requireActivity().window.decorView.performHapticFeedback(
            HapticFeedbackConstants.VIRTUAL_KEY,
            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
        )
    }

    /**
     * Returns fixed content: two banners with ids 1 and 2, whose titles and subtitles use \n to
     * split into two lines. A new list is built on each call.
     */
    private object BannerListProvider {
        fun getBannerList(): List<Banner> {
            val bannerList = ArrayList<Banner>()
            bannerList.add(Banner(1, "Tienes catalizador\na la venta?", "¡No lo dudes,\nponte en contacto!"))
            bannerList.add(Banner(2, "Malacat es líder\nen el mercado europeo", "Más de 15 años\nen el mercado"))
            return bannerList
        }
    }
}
