package com.meltarex.malacat

import android.os.Looper
import com.meltarex.malacat.activities.AuthActivity
import com.meltarex.malacat.activities.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun firstLaunchShowsSplashThenLogin() {
        val started = System.currentTimeMillis()
        val splash = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())

        var next = app.nextStartedActivity
        val deadline = System.currentTimeMillis() + 5000
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            next = app.nextStartedActivity
        }
        assertEquals(AuthActivity::class.java.name, next?.component?.className)
        assertTrue(System.currentTimeMillis() - started >= 1200)
        assertTrue(splash.isFinishing)
    }
}
