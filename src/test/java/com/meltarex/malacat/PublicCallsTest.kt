/*
 * Covers two calls that need no login: the platform name, and ImageAdapter inflating one image row
 * per URL inside a RecyclerView laid out by hand.
 */
package com.meltarex.malacat

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltarex.malacat.adapter.ImageAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The public calls. */
@RunWith(RobolectricTestRunner::class)
class PublicCallsTest {
    @Test
    fun platformNamesAndroidWithItsApiLevel() {
        // The expected text ties this test to the API level Robolectric runs it at.
        assertEquals("Android 35", getPlatform().name)
    }

    @Test
    fun imageAdapterShowsOneImageRowPerUrl() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val urls = arrayListOf("https://img.example/1.jpg", "https://img.example/2.jpg", "https://img.example/3.jpg")
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = ImageAdapter(urls, activity)
        activity.setContentView(list)
        // A RecyclerView creates its child views only on layout, so it is measured and laid out at
        // 1080 by 1920 pixels; the childCount check needs all three rows bound within that size.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)

        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(3, list.childCount)
        for (i in 0 until list.childCount)
            assertTrue(list.getChildAt(i).findViewById<ImageView>(R.id.ivPhoto) != null)
    }
}
