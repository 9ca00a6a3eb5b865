package com.meltarex.malacat

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.meltarex.malacat.activities.AuthActivity
import com.meltarex.malacat.activities.BanActivity
import com.meltarex.malacat.activities.LaunchActivity
import com.meltarex.malacat.activities.MainActivity
import com.meltarex.malacat.network.http.NetworkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() = Screens.backend()

    @Test
    fun loginStoresTheSessionAndOpensMain() {
        // The digits are typed without a prefix; the stored phone gets +34 in front.
        val intent = Screens.logIn("600000002", "clave456")
        assertEquals(MainActivity::class.java.name, intent?.component?.className)
        val prefs = DI.preferences
        assertTrue(prefs.getBool("is_logged_in", false))
        // This seeded user is the manager account that the desk and navigation tests also log in
        // with.
        assertTrue(prefs.getBool("is_manager", false))
        assertEquals(2L, prefs.getLong("user_id", -1))
        assertEquals("Carlos Ruiz", prefs.getString("user_name"))
        assertEquals("+34600000002", prefs.getString("user_phone"))
        assertTrue(prefs.getString("access_token")!!.isNotEmpty())
    }

    @Test
    fun failuresShowTheirMessageOrTheBanScreen() {
        val auth = Screens.launch(AuthActivity::class.java)
        val alert = auth.findViewById<TextView>(R.id.alertTextView)
        val subscription = auth.findViewById<Button>(R.id.subscriptionButton)
        fun tryLogIn(phone: String, password: String) {
            // Hides the alert before each try, so a wait for VISIBLE can't pass on the previous
            // attempt's alert.
            alert.visibility = View.GONE
            auth.findViewById<EditText>(R.id.phoneEditText).setText(phone)
            auth.findViewById<EditText>(R.id.passwordEditText).setText(password)
            auth.findViewById<Button>(R.id.nextButton).performClick()
        }

        // A wrong password gives the credentials message and keeps the subscription button hidden.
        tryLogIn("600000001", "wrong")
        assertTrue(Screens.waitFor { alert.visibility == View.VISIBLE })
        assertEquals(auth.getString(R.string.auth_error_credentials), alert.text)
        assertEquals(View.GONE, subscription.visibility)

        // This user's subscription is the problem: the alert shows the subscription message and
        // offers the button. The button opens a view intent on the subscription URI followed by
        // that user's payment reference.
        tryLogIn("600000003", "clave789")
        assertTrue(Screens.waitFor { alert.visibility == View.VISIBLE })
        assertEquals(auth.getString(R.string.auth_error_subscription), alert.text)
        assertEquals(View.VISIBLE, subscription.visibility)
        subscription.performClick()
        val page = Screens.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(NetworkConfig.SUBSCRIPTION_URI + "PAY-0003", page.dataString)

        // A banned user gets no alert. The ban screen starts and the login activity finishes.
        tryLogIn("600000004", "clave000")
        assertEquals(BanActivity::class.java.name, Screens.nextStarted()?.component?.className)
        assertTrue(auth.isFinishing)
    }

    @Test
    fun nextIsEnabledOnlyPastEightCharacters() {
        val auth = Screens.launch(AuthActivity::class.java)
        val phone = auth.findViewById<EditText>(R.id.phoneEditText)
        val next = auth.findViewById<Button>(R.id.nextButton)
        // Eight digits keep Next disabled; nine enable it.
        phone.setText("60000000")
        assertFalse(next.isEnabled)
        phone.setText("600000001")
        assertTrue(next.isEnabled)
    }

    @Test
    fun loginWorksAfterTheScreenWasLeftAndResumed() {
        val controller = Robolectric.buildActivity(AuthActivity::class.java).setup()
        // A full stop and restart before typing, so the login must still go through after the
        // screen was left and resumed.
        controller.pause().stop().restart().start().resume()
        val auth = controller.get()
        auth.findViewById<EditText>(R.id.phoneEditText).setText("600000001")
        auth.findViewById<EditText>(R.id.passwordEditText).setText("clave123")
        auth.findViewById<Button>(R.id.nextButton).performClick()
        assertEquals(MainActivity::class.java.name, Screens.nextStarted()?.component?.className)
    }

    @Test
    fun splashWithAStoredSessionOpensMain() {
        // The login stores the session. A new splash then skips login and passes the stored phone
        // to the main screen as an extra.
        Screens.logIn("600000001", "clave123")
        Screens.launch(LaunchActivity::class.java)
        val main = Screens.nextStarted()!!
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals("+34600000001", main.getStringExtra("user_phone"))
    }
}
