/*
 * Initialises preferences at startup and offers a forced logout that wipes the session and auth
 * token, then restarts at the ban or login screen.
 */
package com.meltarex.malacat

import android.app.Application
import android.content.Intent
import com.meltarex.malacat.activities.AuthActivity
import com.meltarex.malacat.activities.BanActivity

class MalacatCatalogApp : Application() {
    override fun onCreate() {
        super.onCreate()
        initPreferences()
    }

    private fun initPreferences() {
        DI.preferences.init(this)
    }

    fun forceLogout(banned: Boolean) {
        DI.preferences.clearSession()
        DI.authService.clearAuthToken()
        val c = if (banned) BanActivity::class.java else AuthActivity::class.java
        val intent = Intent(this, c)
        // NEW_TASK is required when starting from an application context; CLEAR_TASK empties the
        // back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        this.startActivity(intent)
    }
}
