// Stands in for the Kotlin Android Extensions synthetic view accessors of layout activity_main (on an Activity).
// Reading a view missing from the layout throws NullPointerException.
@file:Suppress("TYPE_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.meltarex.malacat.R

val Activity.bottom_navigation: BottomNavigationView get() = findViewById(R.id.bottom_navigation)
