/*
 * Ban screen whose support button opens an email chooser prefilled with the support recipient and
 * a Spanish subject about account status.
 */
package com.meltarex.malacat.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import com.meltarex.malacat.R

class BanActivity : BaseActivity() {
    override fun initContentView() {
        setContentView(R.layout.activity_ban)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Button>(R.id.banSupportButton).setOnClickListener {
            this@BanActivity.hapticFeedback()
            val intent = Intent(Intent.ACTION_SENDTO)
            // A mailto: data URI with ACTION_SENDTO limits the chooser to email apps.
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("ban@catalog-app.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, "Información sobre el estado de la cuenta")
            startActivity(Intent.createChooser(intent, "Correo electrónico a través de..."))
        }
    }
}
