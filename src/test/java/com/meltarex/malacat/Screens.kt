package com.meltarex.malacat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.meltarex.malacat.activities.AuthActivity
import com.meltarex.malacat.activities.MainActivity
import com.meltarex.malacat.host.Backend
import com.meltarex.malacat.host.prepareDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Helpers the screen tests share: the backend stand-in, waiting on the main looper, logging in. */
object Screens {
    /** Prepares the device, starts (once) and resets the backend stand-in, and drops the tokens a former test left in the client. */
    fun backend() {
        prepareDevice()
        Backend.start()
        Backend.reset()
        DI.authService.clearAuthToken()
    }

    /** Runs the main looper, its clock keeping up with real time, until [condition] holds; false after [timeoutMs]. */
    fun waitFor(timeoutMs: Long = 8000, condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return true
            if (System.currentTimeMillis() > deadline) return false
            Thread.sleep(20)
        }
    }

    /** The next activity the app starts, waiting for it. */
    fun nextStarted(timeoutMs: Long = 8000): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        waitFor(timeoutMs) { intent = app.nextStartedActivity; intent != null }
        return intent
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        prepareDevice()
        return Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup().get()
    }

    /** Opens the activity that [intent] names. */
    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return launch(cls, intent)
    }

    /** Logs in through the login screen (Spain, +34) and returns the intent it opens. */
    fun logIn(phone: String, password: String): Intent? {
        val auth = launch(AuthActivity::class.java)
        auth.findViewById<EditText>(R.id.phoneEditText).setText(phone)
        auth.findViewById<EditText>(R.id.passwordEditText).setText(password)
        auth.findViewById<Button>(R.id.nextButton).performClick()
        return nextStarted()
    }

    /** Logs in as a user of the backend's data and opens the main screen. */
    fun logInToMain(phone: String = "600000001", password: String = "clave123"): MainActivity {
        val intent = logIn(phone, password)
        assertEquals(MainActivity::class.java.name, intent?.component?.className)
        return open(intent!!) as MainActivity
    }

    /** The mail intent a chooser wraps. */
    fun mailIn(chooser: Intent?): Intent {
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        @Suppress("DEPRECATION")
        return chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    fun assertToast(expected: String) {
        assertTrue("toast '$expected', got '${lastToast()}'", waitFor { lastToast() == expected })
    }
}
