/*
 * Checks the splash screen on a first launch with no stored session: it must start the login
 * activity no sooner than 1200 ms after the test began, and finish itself.
 */
package com.meltarex.malacat

import com.meltarex.malacat.activities.AuthActivity
import com.meltarex.malacat.activities.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun firstLaunchShowsSplashThenLogin() {
        val started = System.currentTimeMillis()
        val splash = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Allows 5000 ms for the delayed start.
        val next = Screens.nextStarted(5000)
        assertEquals(AuthActivity::class.java.name, next?.component?.className)
        assertTrue(System.currentTimeMillis() - started >= 1200)
        assertTrue(splash.isFinishing)
    }
}
