/*
 * Common activity base: onCreate lets the subclass set its layout first, then wires an optional
 * back button to the back dispatcher; a shared helper gives haptic feedback.
 */
package com.meltarex.malacat.activities

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.meltarex.malacat.R

abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView()
        // initContentView must run before this lookup, since findViewById searches the layout it
        // set; layouts without backButton skip the wiring.
        if (findViewById<ImageView>(R.id.backButton) != null) {
            findViewById<ImageView>(R.id.backButton).setOnClickListener {
                this@BaseActivity.hapticFeedback()
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    protected abstract fun initContentView()

    protected fun hapticFeedback() {
        window.decorView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING)
    }
}
