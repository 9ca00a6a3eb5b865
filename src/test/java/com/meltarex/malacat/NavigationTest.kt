/*
 * Checks the screens that the login and ban screens start by reading the intents they start, and
 * checks mail actions through the chooser that Screens.mailIn unwraps. The main-screen tests log
 * in first, then build MainActivity from the intent the login started. This keeps its
 * ActivityController, so leaveAndReturn can pause, stop and resume the activity to show which tab
 * and which session state survive a return.
 */
package com.meltarex.malacat

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.meltarex.malacat.activities.AuthActivity
import com.meltarex.malacat.activities.BanActivity
import com.meltarex.malacat.activities.ChatActivity
import com.meltarex.malacat.activities.ChatManagerActivity
import com.meltarex.malacat.activities.MainActivity
import com.meltarex.malacat.activities.RegistrationActivity
import com.meltarex.malacat.activities.fragments.CalculatorFragment
import com.meltarex.malacat.activities.fragments.CartFragment
import com.meltarex.malacat.activities.fragments.CatalogFragment
import com.meltarex.malacat.activities.fragments.HomeFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Registration, ban screen, the main screen's tabs, the session rule on resume. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @Test
    fun registrationFromLoginMailsTheFormAndGoesBack() {
        val auth = Screens.launch(AuthActivity::class.java)
        auth.findViewById<TextView>(R.id.registerAccount).performClick()
        // The register link must start RegistrationActivity; Screens.open then builds it from that
        // intent.
        val opened = Screens.nextStarted()
        assertEquals(RegistrationActivity::class.java.name, opened?.component?.className)

        val form = Screens.open(opened!!)
        form.findViewById<EditText>(R.id.etName).setText("Luis Gil")
        form.findViewById<EditText>(R.id.etPhone).setText("+34611222333")
        form.findViewById<EditText>(R.id.emailEditText).setText("luis@correo.example")
        form.findViewById<Button>(R.id.btnRegister).performClick()
        // The form is sent as a chooser wrapping a mail intent, whose recipient, subject and body
        // must carry what was typed.
        val mail = Screens.mailIn(Screens.nextStarted())
        assertArrayEquals(arrayOf("support@shop.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("Luis Gil"))
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // Passing the body as the assertion message shows the whole text when a field is missing.
        listOf("Luis Gil", "+34611222333", "luis@correo.example").forEach { assertTrue(text, text.contains(it)) }

        form.findViewById<ImageView>(R.id.backButton).performClick()
        assertTrue(form.isFinishing)
    }

    @Test
    fun banScreenMailsSupport() {
        val ban = Screens.launch(BanActivity::class.java)
        ban.findViewById<Button>(R.id.banSupportButton).performClick()
        val mail = Screens.mailIn(Screens.nextStarted())
        // SENDTO with a mailto URI lets only mail apps take the intent.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)
        assertArrayEquals(arrayOf("ban@catalog-app.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    /** Logs in and builds the main screen it opens, with [extra] set, keeping its controller. */
    private fun main(phone: String, password: String, extra: Boolean = false): ActivityController<MainActivity> {
        // Each caller gets a freshly reset backend and no tokens left from a former test.
        Screens.backend()
        // The extra is always put, with false by default, so every main screen built here carries
        // go_to_catalog.
        val intent = Screens.logIn(phone, password)!!.putExtra("go_to_catalog", extra)
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // Builds MainActivity directly from the login intent instead of through Screens.open, so
        // the controller is kept for lifecycle steps.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    private fun MainActivity.tap(id: Int) = findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(id).performClick()

    /**
     * Polls until the fragment container holds an instance of cls; the class's simple name is the
     * failure message.
     */
    private fun MainActivity.shows(cls: Class<out Fragment>) =
        assertTrue(cls.simpleName, Screens.waitFor { cls.isInstance(supportFragmentManager.findFragmentById(R.id.fragmentContainer)) })

    private fun assertOpens(cls: Class<*>) = assertEquals(cls.name, Screens.nextStarted()?.component?.className)

    /**
     * One full leave and return: pause, stop, restart, start, resume.
     */
    private fun ActivityController<MainActivity>.leaveAndReturn() = pause().stop().restart().start().resume()

    @Test
    fun bottomTabsShowTheirScreensAndTheLastTabReturns() {
        val controller = main("600000001", "clave123")
        val main = controller.get()
        main.shows(HomeFragment::class.java)
        main.tap(R.id.carsOption); main.shows(CatalogFragment::class.java)
        main.tap(R.id.calculatorOption); main.shows(CalculatorFragment::class.java)
        main.tap(R.id.favoriteOption); main.shows(CartFragment::class.java)
        // The chat tab starts an activity instead of swapping the fragment, so the cart tab stays
        // selected, as the check after the return expects.
        main.tap(R.id.chatOption)
        assertOpens(ChatActivity::class.java)

        controller.leaveAndReturn()
        // After a return the last fragment tab is shown again, not home.
        main.shows(CartFragment::class.java)
        assertEquals(R.id.favoriteOption, main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }

    @Test
    fun catalogExtraOpensCatalogOnceAndManagerChatOpensDesk() {
        // With the extra the catalog shows first. After a return the calculator tab is still
        // shown, so the extra doesn't send the screen to the catalog again.
        val controller = main("600000002", "clave456", extra = true)
        val main = controller.get()
        main.shows(CatalogFragment::class.java)
        main.tap(R.id.chatOption)
        assertOpens(ChatManagerActivity::class.java)
        main.tap(R.id.calculatorOption)
        controller.leaveAndReturn()
        main.shows(CalculatorFragment::class.java)
    }

    @Test
    fun clearedSessionSendsResumedScreenToLogin() {
        val controller = main("600000001", "clave123")
        // Nothing has started by the time the main screen is set up, so the later start can only
        // come from the resume.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // Clears the stored session while the main screen is open; the resume must notice and
        // start login with CLEAR_TASK, which drops the back stack.
        DI.preferences.clearSession()
        controller.leaveAndReturn()
        val login = Screens.nextStarted()
        assertEquals(AuthActivity::class.java.name, login?.component?.className)
        assertTrue(login!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
