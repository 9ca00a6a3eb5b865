/*
 * Runs a calculator screen that reads a weight and three fractions (palladium, platinum and
 * rhodium), checks them, and hands them as strings to a calculator presenter. That presenter's
 * result comes back through setupSuccessData and fills tvCost. A second presenter fetches current
 * metal prices and reports them through the nested MetalPriceView, which fills the three rate
 * labels. Both presenters are attached in onViewCreated and detached in onDestroyView. The price
 * request is sent last, after the labels already show the loading text.
 */
package com.meltarex.malacat.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.meltarex.malacat.MalacatCatalogApp
import com.meltarex.malacat.R
import com.meltarex.malacat.data.CalculatorData
import com.meltarex.malacat.data.MetalPriceDataParsed
import com.meltarex.malacat.presenter.CalculatorPresenter
import com.meltarex.malacat.presenter.ICalculatorPresenter
import com.meltarex.malacat.presenter.IMetalPricePresenter
import com.meltarex.malacat.presenter.IViewAuthenticated
import com.meltarex.malacat.presenter.MetalPricePresenter
import kotlinx.android.synthetic.main.fragment_calculator.view.*

class CalculatorFragment : Fragment() ,  IViewAuthenticated<CalculatorData> {

    // Both presenters are built on first use, which is the attach call in onViewCreated.
    private val metalPricePresenter: IMetalPricePresenter by lazy {
        MetalPricePresenter()
    }
    private val calculatorPresenter: ICalculatorPresenter by lazy {
        CalculatorPresenter()
    }

    // False means kilograms. Only the two unit buttons change it, and it is read each time
    // Calculate is pressed.
    private var lbSelected = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_calculator,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        metalPricePresenter.attach(MetalPriceView(this))
        calculatorPresenter.attach(this)
        // The three fraction fields start at "0" so that they pass the number check below if left
        // alone. The weight field keeps whatever the layout gives it.
        requireView().pdEditText.setText("0")
        requireView().ptEditText.setText("0")
        requireView().rhEditText.setText("0")
        // The lb and kg handlers mirror each other, swapping the blue and grey styles, so the
        // highlighted button always matches lbSelected.
        requireView().lbButton.setOnClickListener {
            lbSelected = true
            requireView().lbButton.background = ContextCompat.getDrawable(requireContext(),R.drawable.blue_rounded_view)
            requireView().lbButton.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorWhite))
            requireView().kgButton.background = ContextCompat.getDrawable(requireContext(),R.drawable.grey_rounded_view)
            requireView().kgButton.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorText))
        }
        requireView().kgButton.setOnClickListener {
            lbSelected = false
            requireView().lbButton.background = ContextCompat.getDrawable(requireContext(),R.drawable.grey_rounded_view)
            requireView().lbButton.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorText))
            requireView().kgButton.background = ContextCompat.getDrawable(requireContext(),R.drawable.blue_rounded_view)
            requireView().kgButton.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorWhite))
        }
        requireView().calculateButton.setOnClickListener {
            // A field that is not a number, such as "." alone, counts as empty.
            if (requireView().weightEditText.text.toString().toDoubleOrNull() != null && requireView().pdEditText.text.toString().toDoubleOrNull() != null &&
                    requireView().rhEditText.text.toString().toDoubleOrNull() != null && requireView().ptEditText.text.toString().toDoubleOrNull() != null){
                // The limits are checked in the order platinum, palladium, rhodium, and only the
                // first value above 1 is reported. For example, pt "0.5", pd "2" and rh "3" shows
                // only the palladium message. Exactly 1 passes.
                if (requireView().ptEditText.text.toString().toDouble() > 1){
                    Toast.makeText(activity,requireActivity().resources.getString(R.string.platinum_constraint),Toast.LENGTH_SHORT).show()
                }
                else if (requireView().pdEditText.text.toString().toDouble() > 1){
                    Toast.makeText(activity,requireActivity().resources.getString(R.string.palladium_constraint),Toast.LENGTH_SHORT).show()
                }
                else if (requireView().rhEditText.text.toString().toDouble() > 1){
                    Toast.makeText(activity,requireActivity().resources.getString(R.string.rhodium_constraint),Toast.LENGTH_SHORT).show()
                }
                else {
                    // The raw strings are passed in the order weight, pd, pt, rh. Values below
                    // zero are not rejected here.
                    calculatorPresenter.calculate(requireView().weightEditText.text.toString(),requireView().pdEditText.text.toString(),
                        requireView().ptEditText.text.toString(),requireView().rhEditText.text.toString(),lbSelected)
                }
            }
            else{
                Toast.makeText(activity,requireActivity().resources.getString(R.string.empty_fields),Toast.LENGTH_SHORT).show()
            }

        }
        // Clearing resets all four inputs to "0" and blanks the cost, but leaves the unit choice
        // as it was.
        requireView().deleteLayout.setOnClickListener {
            requireView().tvCost.text = ""
            requireView().weightEditText.setText("0")
            requireView().pdEditText.setText("0")
            requireView().ptEditText.setText("0")
            requireView().rhEditText.setText("0")
        }
        requireView().palladiumTextViewRate.text = requireActivity().resources.getString(R.string.loading)
        requireView().platinumTextViewRate.text = requireActivity().resources.getString(R.string.loading)
        requireView().rhodiumTextViewRate.text = requireActivity().resources.getString(R.string.loading)
        metalPricePresenter.getMetalPrice()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        metalPricePresenter.detach()
        calculatorPresenter.detach()
    }

    // Called by calculatorPresenter with the finished result. The cost is shown with Double-style
    // or default toString formatting, not rounded here.
    override fun setupSuccessData(data: CalculatorData, action: String?) {
        requireView().tvCost.text = data.cost.toString()
    }

    override fun getCurrentApplication(): MalacatCatalogApp? {
        // Returns null once the fragment is no longer attached, because requireActivity would
        // throw in that state.
        if (!isAdded) {
            return null
        }
        return requireActivity().applicationContext as MalacatCatalogApp
    }

    // This separate adapter exists because Kotlin does not let a class implement
    // IViewAuthenticated twice with different type arguments. The fragment takes the
    // CalculatorData side, and this class takes the MetalPriceDataParsed side.
    private class MetalPriceView(private val fragment: CalculatorFragment): IViewAuthenticated<MetalPriceDataParsed> {
        override fun setupSuccessData(data: MetalPriceDataParsed, action: String?) {
            // Replaces the loading text set in onViewCreated with each metal's current price.
            fragment.requireView().palladiumTextViewRate.text = data.palladiumCurrentPrice.toString()
            fragment.requireView().platinumTextViewRate.text = data.platinumCurrentPrice.toString()
            fragment.requireView().rhodiumTextViewRate.text = data.rhodiumCurrentPrice.toString()
        }

        override fun getCurrentApplication(): MalacatCatalogApp? {
            return fragment.requireActivity().applicationContext as MalacatCatalogApp
        }

    }
}
