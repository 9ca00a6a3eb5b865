/*
 * Hosts the bottom navigation and swaps tab fragments into one container. Selecting an item calls
 * chooseFragment, which stores the item id in the activity's own intent under fragment_id.
 * onResume reads that extra back, or a one-shot go_to_catalog flag, so the last tab is restored
 * when the screen returns. The chat item starts a separate activity instead of a fragment, picked
 * by the stored manager flag.
 */
package com.meltarex.malacat.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.meltarex.malacat.DI
import com.meltarex.malacat.R
import com.meltarex.malacat.activities.fragments.CalculatorFragment
import com.meltarex.malacat.activities.fragments.CartFragment
import com.meltarex.malacat.activities.fragments.CatalogFragment
import com.meltarex.malacat.activities.fragments.HomeFragment
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AuthenticatedActivity() {
    override fun initContentView() { setContentView(R.layout.activity_main) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bottom_navigation.setOnItemSelectedListener { item: MenuItem -> chooseFragment(item.itemId) }
    }

    override fun onResume() {
        super.onResume()
        // A logged-out user is on the way to login: no tab is loaded for them.
        if (!DI.preferences.getBool("is_logged_in", false)) return

        if (intent.getBooleanExtra("go_to_catalog", false)) {
            // Clearing the flag makes the jump to the catalog happen only once; later resumes fall
            // back to the saved fragment_id.
            intent.putExtra("go_to_catalog", false)
            bottom_navigation.menu.findItem(R.id.carsOption).setChecked(true)
            chooseFragment(R.id.carsOption)
        } else {
            // Falls back to the home tab when no tab has been saved yet.
            val fragmentId = intent.getIntExtra("fragment_id", R.id.homeOption)
            bottom_navigation.menu.findItem(fragmentId).setChecked(true)
            chooseFragment(fragmentId)
        }
    }

    private fun chooseFragment(id: Int): Boolean {
        //Save menu id
        if (id != R.id.chatOption) intent.putExtra("fragment_id", id)

        when (id) {
            R.id.homeOption -> {
                loadFragment(HomeFragment())
                return true
            }
            R.id.carsOption -> {
                loadFragment(CatalogFragment())
                return true
            }
            R.id.chatOption -> {
                startActivity (
                    if(DI.preferences.getBool("is_manager", false)) Intent(this, ChatManagerActivity::class.java)
                    else Intent(this, ChatActivity::class.java)
                )
                return true
            }
            R.id.favoriteOption -> {
                loadFragment(CartFragment())
                return true
            }
            R.id.calculatorOption -> {
                loadFragment(CalculatorFragment())
                return true
            }
            else -> return false
        }
    }

    /**
     *  Load Fragment function
     */
    fun loadFragment(fragment: Fragment) {
        // Each call creates a new fragment instance and replaces whatever is in the container,
        // without adding to the back stack.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentContainer, fragment)
        transaction.commit()
    }
}
