/*
 * Settings menu screen. Each row gives haptic feedback, then starts another screen, opens a web
 * page in the browser or builds a mail to support. onResume refreshes the avatar and name from
 * stored preferences. The exit row clears the session and auth token before returning to the login
 * screen.
 */
package com.meltarex.malacat.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.squareup.picasso.Picasso
import com.meltarex.malacat.DI
import com.meltarex.malacat.R
import kotlinx.android.synthetic.main.fragment_menu.*

class MenuActivity : AuthenticatedActivity() {
    override fun initContentView() { setContentView(R.layout.fragment_menu) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The avatar and the profile row lead to the same ProfileActivity.
        settingsProfileImageView.setOnClickListener {
            hapticFeedback()
            startActivity(Intent(this, ProfileActivity::class.java))
        }
        myProfileLayout.setOnClickListener {
            hapticFeedback()
            startActivity(Intent(this, ProfileActivity::class.java))
        }
        favoriteLayout.setOnClickListener {
            hapticFeedback()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example")))
        }
        notificationsLayout.setOnClickListener {
            hapticFeedback()
            startActivity(Intent(this, NotificationsSettingsActivity::class.java))
        }
        infoLayout.setOnClickListener {
            hapticFeedback()
            startActivity(Intent(this, AboutUsActivity::class.java))
        }
        privacyLayout.setOnClickListener {
            hapticFeedback()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/privacy-policy/")))
        }
        termsLayout.setOnClickListener {
            hapticFeedback()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/terms-of-use/")))
        }
        contactsLayout.setOnClickListener {
            hapticFeedback()
            // Only the recipient and subject are set; the user writes the body in their mail app.
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:") // only email apps should handle this
                putExtra(Intent.EXTRA_EMAIL, arrayOf("support@shop.example"))
                putExtra(Intent.EXTRA_SUBJECT, "Pregunta general")
            }
            startActivity(Intent.createChooser(emailIntent, "Correo electrónico a través de..."))
        }
        exitLayout.setOnClickListener { logout() }
    }

    override fun onResume() {
        super.onResume()

        // Reloaded on each resume, so edits made in ProfileActivity show when the user comes back.
        fetchUserData()
    }

    private fun fetchUserData() {
        Picasso.get()
            .load(DI.preferences.getString("user_avatar_uri"))
            .into(settingsProfileImageView)
        // Picasso may fill the view later; if it has no image at this point, the placeholder is
        // shown meanwhile.
        if (settingsProfileImageView.drawable == null)
            settingsProfileImageView.setImageResource(R.mipmap.empty_user_image)
        toolBarTitle.text = DI.preferences.getString("user_name").toString()
    }

    private fun logout() {
        // The session preferences are cleared before navigating, so LaunchActivity's login check
        // fails on the next start.
        DI.preferences.clearSession()
        DI.authService.clearAuthToken()
        val authIntent = Intent(this, AuthActivity::class.java)
        // If AuthActivity is already in the task, CLEAR_TOP drops the activities above it; finish
        // then closes this menu.
        authIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(authIntent)
        finish()
    }
}
