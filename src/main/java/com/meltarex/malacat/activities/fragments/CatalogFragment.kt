/*
 * Shows a searchable, vertically snapping list of catalog items. Each edit of the search field
 * restarts a one-second timer. When the timer fires, the text is saved to preferences and passed
 * to the presenter, which answers through setupSuccessData. The presenter is attached in
 * onViewCreated before any search runs. It is detached, and any pending timer is cancelled, in
 * onDestroyView.
 */
package com.meltarex.malacat.activities.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.meltarex.malacat.DI
import com.meltarex.malacat.MalacatCatalogApp
import com.meltarex.malacat.R
import com.meltarex.malacat.activities.MainActivity
import com.meltarex.malacat.adapter.CatalogItemAdapter
import com.meltarex.malacat.data.CatalogItem
import com.meltarex.malacat.presenter.CatalogPresenter
import com.meltarex.malacat.presenter.ICatalogPresenter
import com.meltarex.malacat.presenter.IViewAuthenticated

import java.util.Timer
import java.util.TimerTask

class CatalogFragment : Fragment(), IViewAuthenticated<List<CatalogItem>> {

    /**
     * Catalog screen presenter
     */
    val presenter: ICatalogPresenter by lazy { CatalogPresenter() }

    /**
     * Catalog item adapter
     */
    private lateinit var itemAdapter: CatalogItemAdapter

    /**
     * Catalog items list
     */
    private var itemList: ArrayList<CatalogItem> = ArrayList()

    /**
     * Returns null when the fragment is not added to an activity, so a late caller gets null
     * instead of the exception requireActivity would throw.
     */
    override fun getCurrentApplication(): MalacatCatalogApp? {
        if (!isAdded) return null
        return requireActivity().applicationContext as MalacatCatalogApp
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_catalog, container, false)
    }

    /**
     * When view has been created
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attach current presenter to current view
        presenter.attach(this)

        // Restore saved search text if any
        val itemSearch = DI.preferences.getString("catalog_search_text")
        // The saved text is searched at once, without the delay. setText runs before the text
        // watcher is registered below, so restoring the text does not schedule a second search.
        if (!itemSearch.isNullOrBlank()) {
            requireView().findViewById<EditText>(R.id.itemSearch).setText(itemSearch)
            presenter.searchInCatalog(itemSearch)
        }

        // Show or hide keyboard on focus change
        requireView().findViewById<EditText>(R.id.itemSearch).setOnFocusChangeListener { _, hasFocus ->
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The focus listener needs a context to fetch the input method service.
            if (hasFocus) {
                imm.showSoftInput(requireView().findViewById<EditText>(R.id.itemSearch), InputMethodManager.SHOW_IMPLICIT)
            } else {
                imm.hideSoftInputFromWindow(
                    requireView().findViewById<EditText>(R.id.itemSearch).windowToken,
                    0
                )
            }
        }

        // Update catalog items when item search text has been changed
        requireView().findViewById<EditText>(R.id.itemSearch).addTextChangedListener(mTextWatcher)

        // Force element focus
        requireView().findViewById<EditText>(R.id.itemSearch).requestFocus()

        // Initialize catalog list
        initCatalogItemAdapter(itemList)
    }

    // Detaches current presenter
    override fun onDestroyView() {
        // Detaching stops the presenter from delivering results to a view that no longer exists.
        super.onDestroyView()
        presenter.detach()
        // A search still waiting for its delay is dropped with the screen.
        mTextWatcher.timer.cancel()
    }

    /**
     * Load items into adapter if any
     */
    override fun setupSuccessData(data: List<CatalogItem>, action: String?) {
        // The old size is read before clearing so that the removal covers exactly the old rows.
        // For example, with 3 old items and 5 results, rows 0 to 3 are removed and rows 0 to 5
        // inserted.
        val size = itemList.size
        itemList.clear()
        itemAdapter.notifyItemRangeRemoved(0, size)
        if (data.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.emptyImageView).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.emptyTextView).visibility = View.GONE
            itemList.addAll(data)
            itemAdapter.notifyItemRangeInserted(0, itemList.size)
        } else {
            // An empty result hides the list contents behind a placeholder image and a message
            // asking for a correct code.
            requireView().findViewById<ImageView>(R.id.emptyImageView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.emptyTextView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.emptyTextView).text = requireActivity().resources.getString(R.string.enter_correct_code)
        }
    }

    /**
     * Process catalog search inputs
     */
    private val mTextWatcher = object : TextWatcher {
        // A cancelled Timer cannot schedule again, so afterTextChanged replaces it with a new one
        // on every edit.
        var timer = Timer()
        private val DELAY: Long = 1000L
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Cancelling drops the search still pending from the previous edit, so only text left
            // unchanged for DELAY milliseconds is searched. Typing "a" then "b" within one second
            // searches only "ab".
            timer.cancel()
            timer = Timer()
            timer.schedule(
                object : TimerTask() {
                    // Runs on the Timer's own background thread, not on the main thread.
                    override fun run() {
                        // Reads the Editable when the timer fires, so it gets the field's current
                        // text.
                        val txt = s.toString()
                        DI.preferences.put("catalog_search_text", txt)
                        presenter.searchInCatalog(txt)
                    }
                },
                DELAY
            )
        }
    }

    /**
     * Initialize catalog item adapter
     */
    private fun initCatalogItemAdapter(itemList: List<CatalogItem>) {
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        itemAdapter = CatalogItemAdapter(itemList, requireActivity() as MainActivity)
        // The snap helper settles scrolling so that one item is centred after each fling.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(requireView().findViewById(R.id.rvList))
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = itemAdapter
    }
}
