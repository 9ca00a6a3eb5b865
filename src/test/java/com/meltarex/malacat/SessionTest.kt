package com.meltarex.malacat

import android.content.Intent
import android.widget.TextView
import com.meltarex.malacat.activities.AuthActivity
import com.meltarex.malacat.activities.BanActivity
import com.meltarex.malacat.activities.DeleteRequestActivity
import com.meltarex.malacat.activities.ProfileActivity
import com.meltarex.malacat.host.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @Before
    fun setUp() = Screens.backend()

    @Test
    fun profileShowsTheUsersDataFromTheServer() {
        Screens.logIn("600000001", "clave123")
        val profile = Screens.launch(ProfileActivity::class.java)
        fun text(id: Int) = profile.findViewById<TextView>(id).text.toString()
        // Waits on the email because the fields fill in from the server's answer; the other fields
        // are read once it has arrived.
        assertTrue(Screens.waitFor { text(R.id.editEmailTextView) == "ana@correo.example" })
        assertEquals("Hola, Ana", text(R.id.editGreetingsTextView))
        assertEquals("Ana López Martín", text(R.id.editNameTextView))
        assertEquals("1990-05-14", text(R.id.editDobTextView))
        assertEquals("12345678Z", text(R.id.editDocumentTextView))
        assertEquals(profile.getString(R.string.sex_female), text(R.id.editGenderTextView))
        assertEquals("+34600000001", text(R.id.editPhoneTextView))
        assertEquals("Calle Mayor 1, Madrid", text(R.id.editAddressTextView))
        profile.findViewById<android.view.View>(R.id.deleteLayout).performClick()
        assertEquals(DeleteRequestActivity::class.java.name, Screens.nextStarted()?.component?.className)
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheRequestRetried() {
        // A one-second token lifetime plus the 1500 ms sleep leave the stored access token expired
        // before the profile request.
        Backend.tokenLifetimeSeconds = 1
        Screens.logIn("600000001", "clave123")
        val firstToken = DI.preferences.getString("access_token")
        Thread.sleep(1500)
        val profile = Screens.launch(ProfileActivity::class.java)
        assertTrue(Screens.waitFor {
            profile.findViewById<TextView>(R.id.editEmailTextView).text == "ana@correo.example"
        })
        // Backend.requests records each request starting with its method and path; the refresh
        // call must appear and the stored token must change.
        assertTrue(Backend.requests.any { it.startsWith("POST /api/auth/refreshtoken") })
        assertFalse(firstToken == DI.preferences.getString("access_token"))
    }

    @Test
    fun anInvalidClientAnswerLogsOut() {
        Screens.logIn("600000001", "clave123")
        // Resetting the backend after login makes the profile request meet the invalid-client
        // answer; the app must clear the session and start login with CLEAR_TASK.
        Backend.reset()
        Screens.launch(ProfileActivity::class.java)
        val login = Screens.nextStarted()!!
        assertEquals(AuthActivity::class.java.name, login.component?.className)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(DI.preferences.getBool("is_logged_in", false))
        assertEquals(null, DI.preferences.getString("access_token"))
    }

    @Test
    fun aUserBannedDuringTheSessionLandsOnTheBanScreen() {
        Screens.logIn("600000001", "clave123")
        // Bans the phone the session belongs to; the next request must lead to the ban screen and
        // clear the same session fields as a logout.
        Backend.ban("+34600000001")
        Screens.launch(ProfileActivity::class.java)
        assertEquals(BanActivity::class.java.name, Screens.nextStarted()?.component?.className)
        assertFalse(DI.preferences.getBool("is_logged_in", false))
        assertEquals(null, DI.preferences.getString("access_token"))
    }
}
