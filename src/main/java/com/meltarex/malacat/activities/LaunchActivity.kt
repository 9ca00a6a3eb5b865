/*
 * Splash screen that waits briefly on a background thread and clears the saved catalog search
 * text. It then routes to MainActivity when the stored login flag is set, or to AuthActivity
 * otherwise. In both cases it finishes itself, so Back does not return here.
 */
package com.meltarex.malacat.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.meltarex.malacat.DI
import com.meltarex.malacat.R

class LaunchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)

        appLaunch()
    }

    /**
     * App landing. Logged in? then MainActivity : AuthActivity
     **/
    private fun appLaunch() {
        // A worker thread keeps the 1.2-second wait off the UI thread, so the launch layout can
        // draw meanwhile.
        object : Thread() {
            override fun run() {
                try {
                    sleep(1200) //Wait 1.2 seconds
                    DI.preferences.remove("catalog_search_text") //Remove search text
                    if (DI.preferences.getBool("is_logged_in", false)) {
                        val mainIntent =
                            if(DI.preferences.getBool("is_manager", false)) Intent(baseContext, MainActivity::class.java)
                            else Intent(baseContext, MainActivity::class.java)
                        // The stored user_phone is passed on as an extra for the main screen.
                        mainIntent.putExtra("user_phone", DI.preferences.getString("user_phone"))
                        startActivity(mainIntent)
                        finish()
                    } else {
                        val loginIntent = Intent(baseContext, AuthActivity::class.java)
                        startActivity(loginIntent)
                        finish()
                    }
                } catch (ex: Exception) {
                    // Any failure, including an interrupted sleep, is only logged, and the splash
                    // screen stays shown.
                    Log.e("LAUNCH", "Failed to launch app", ex)
                }
            }
        }.start()
    }
}
