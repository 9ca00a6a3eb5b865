/*
 * Robolectric tests that drive the account screens by tapping views and checking the intents those
 * taps start, over the stubbed backend set up at the start of each test. Taps go through click,
 * which returns the started intent, so most navigation is checked without opening the target
 * screen. Only screens whose own behaviour matters are opened from their intent.
 */
package com.meltarex.malacat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.meltarex.malacat.activities.AboutUsActivity
import com.meltarex.malacat.activities.AuthActivity
import com.meltarex.malacat.activities.DeleteRequestActivity
import com.meltarex.malacat.activities.MenuActivity
import com.meltarex.malacat.activities.NotificationsSettingsActivity
import com.meltarex.malacat.activities.ProfileActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account menu, the delete request, about us and notification settings. */
@RunWith(RobolectricTestRunner::class)
class AccountMenuTest {
    /**
     * Returns the next started intent, or null when the tap started nothing; callers assert on it
     * before opening it.
     */
    private fun click(screen: Activity, id: Int): Intent? {
        screen.findViewById<View>(id).performClick()
        return Screens.nextStarted()
    }

    /**
     * Compares class names so a null intent or component fails as a readable mismatch instead of
     * an exception.
     */
    private fun assertScreen(cls: Class<*>, intent: Intent?) = assertEquals(cls.name, intent?.component?.className)

    @Test
    fun menuFromHomeShowsNameAndOpensItsScreensAndLogsOut() {
        Screens.backend()
        val main = Screens.logInToMain()
        // The profile image may not exist until the home content is laid out, so the test waits
        // for it before tapping.
        assertTrue(Screens.waitFor { main.findViewById<View>(R.id.profileImageView) != null })
        val menuIntent = click(main, R.id.profileImageView)
        assertScreen(MenuActivity::class.java, menuIntent)
        val menu = Screens.open(menuIntent!!)
        assertEquals("Ana López Martín", menu.findViewById<TextView>(R.id.toolBarTitle).text.toString())

        assertScreen(ProfileActivity::class.java, click(menu, R.id.settingsProfileImageView))
        assertScreen(ProfileActivity::class.java, click(menu, R.id.myProfileLayout))
        // Each of these screens is opened for real so its back button can be checked to finish it.
        for ((id, cls) in listOf(R.id.notificationsLayout to NotificationsSettingsActivity::class.java,
                                 R.id.infoLayout to AboutUsActivity::class.java)) {
            val intent = click(menu, id)
            assertScreen(cls, intent)
            val page = Screens.open(intent!!)
            page.findViewById<View>(R.id.backButton).performClick()
            assertTrue(cls.simpleName, page.isFinishing)
        }
        // These rows open outside pages through ACTION_VIEW, so only the action and the data URI
        // are checked.
        for ((id, uri) in listOf(R.id.favoriteLayout to "https://shop.example",
                                 R.id.privacyLayout to "https://shop.example/privacy-policy/",
                                 R.id.termsLayout to "https://shop.example/terms-of-use/")) {
            val intent = click(menu, id)
            assertEquals(Intent.ACTION_VIEW, intent?.action)
            assertEquals(Uri.parse(uri), intent?.data)
        }
        val mail = Screens.mailIn(click(menu, R.id.contactsLayout))
        assertEquals("mailto", mail.data?.scheme)
        assertArrayEquals(arrayOf("support@shop.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        // Logging out must start the auth screen, finish the menu, and clear the login flag, the
        // access token and the user name from preferences.
        assertScreen(AuthActivity::class.java, click(menu, R.id.exitLayout))
        assertTrue(menu.isFinishing)
        assertFalse(DI.preferences.getBool("is_logged_in", false))
        assertNull(DI.preferences.getString("access_token"))
        assertNull(DI.preferences.getString("user_name"))
    }

    @Test
    fun deleteRequestFromProfileMailsNameAndReason() {
        Screens.backend()
        Screens.logIn("600000001", "clave123")
        val profile = Screens.launch(ProfileActivity::class.java)
        val opened = click(profile, R.id.deleteLayout)
        assertScreen(DeleteRequestActivity::class.java, opened)
        val form = Screens.open(opened!!)
        form.findViewById<EditText>(R.id.nameEditText).setText("Ana López Martín")
        form.findViewById<EditText>(R.id.descriptionEditText).setText("Ya no lo uso")
        // Only the name and reason are typed; the mail intent must carry both, the name in the
        // subject too.
        form.findViewById<Button>(R.id.banSupportButton).performClick()

        val mail = Screens.mailIn(Screens.nextStarted())
        assertEquals(Intent.ACTION_SENDTO, mail.action) // what mail apps answer
        // The address travels only in EXTRA_EMAIL here, with an empty mailto URI.
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertArrayEquals(arrayOf("support@shop.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("Ana López Martín"))
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Ana López Martín") && text.contains("Ya no lo uso"))
        Screens.assertToast("Se ha enviado la solicitud de eliminación de la cuenta.")
    }
}
