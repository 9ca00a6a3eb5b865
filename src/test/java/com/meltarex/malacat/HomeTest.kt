package com.meltarex.malacat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltarex.malacat.activities.MenuActivity
import com.meltarex.malacat.activities.fragments.CatalogFragment
import com.meltarex.malacat.host.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() = Screens.backend()

    @Test
    fun homeGreetsAndShowsTheChosenMetalWithItsTrend() {
        val main = Screens.logInToMain()
        val rate = main.findViewById<TextView>(R.id.metalRateTextView)
        val metal = main.findViewById<TextView>(R.id.metalTextView)
        val difference = main.findViewById<TextView>(R.id.differenceMetalRateTextView)
        // A local function so each call reads the drawable the image view holds at that moment;
        // Robolectric's shadow records the resource id the drawable was created from.
        fun curve() = shadowOf(main.findViewById<ImageView>(R.id.metalImageView).drawable).createdFromResId

        assertEquals("Hola, Ana", main.findViewById<TextView>(R.id.greetingsTextView).text)
        assertTrue(Screens.waitFor { rate.text == "1000.0" })
        assertEquals(R.mipmap.blue_curve_image, curve())
        // With the first metal's first rate the difference label stays hidden.
        assertEquals(View.GONE, difference.visibility)
        assertEquals(2, main.findViewById<RecyclerView>(R.id.topRecyclerView).adapter?.itemCount)

        main.findViewById<View>(R.id.platinaButton).performClick()
        assertEquals("Platino", metal.text)
        assertTrue(Screens.waitFor { rate.text == "950.5" })

        // The rate is set before the click, so the refresh the click starts reads the new value.
        // The curve turns green after a rise and red after a fall. The label shows 4500.0 here
        // and, after the next change from 4600 to 4400, 4600.0, the rate that was replaced.
        Backend.setRate("XRH", 4600f)
        main.findViewById<View>(R.id.rhodiumButton).performClick()
        assertTrue(Screens.waitFor { rate.text == "4600.0" })
        assertEquals(R.mipmap.green_curve_image, curve())
        assertEquals(View.VISIBLE, difference.visibility)
        assertEquals("4500.0", difference.text)

        Backend.setRate("XRH", 4400f)
        main.findViewById<View>(R.id.rhodiumButton).performClick()
        assertTrue(Screens.waitFor { rate.text == "4400.0" })
        assertEquals(R.mipmap.red_curve_image, curve())
        assertEquals("4600.0", difference.text)

        main.findViewById<View>(R.id.profileImageView).performClick()
        // nextStarted takes the next intent the app started, so the profile click must be the
        // first start after login.
        assertEquals(MenuActivity::class.java.name, Screens.nextStarted()?.component?.className)
        main.findViewById<View>(R.id.codeSearch).performClick()
        assertTrue(Screens.waitFor {
            main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is CatalogFragment
        })
    }
}
