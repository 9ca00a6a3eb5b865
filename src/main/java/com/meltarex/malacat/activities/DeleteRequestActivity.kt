/*
 * Lets the user ask for account deletion by mail. The button sends the name and description fields
 * to a fixed support address through a mail client chooser, then shows a toast.
 */
package com.meltarex.malacat.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.meltarex.malacat.R
import kotlinx.android.synthetic.main.activity_delete_profile.*

class DeleteRequestActivity : AuthenticatedActivity() {
    override fun initContentView() { setContentView(R.layout.activity_delete_profile) }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        banSupportButton.setOnClickListener {
            hapticFeedback()
            // The subject and body are built from the text fields as they stand when the button is
            // tapped; an empty field gives an empty part.
            sendEmail("support@shop.example",
                "Eliminación de cuenta " + nameEditText.text.toString(),
                nameEditText.text.toString() + "\n\n" + nameEditText.text.toString() + "\n\n" + descriptionEditText.text.toString())
            // The toast appears as soon as the chooser is started, whether or not a mail is
            // actually sent.
            Toast.makeText(this, "Se ha enviado la solicitud de eliminación de la cuenta.", Toast.LENGTH_SHORT).show()
        }
    }

    // Builds a mail intent with recipient, subject and body as extras, and lets the user pick the
    // mail client.
    private fun sendEmail(recipient: String, subject: String, message: String) {
        /*ACTION_SENDTO with a mailto: URI launches an email client installed on your Android device. */
        val mIntent = Intent(Intent.ACTION_SENDTO)
        // The bare mailto: URI limits the chooser to mail apps; the recipient comes from
        // EXTRA_EMAIL, not from the URI.
        mIntent.data = Uri.parse("mailto:")
        mIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        mIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        mIntent.putExtra(Intent.EXTRA_TEXT, message)
        try {
            startActivity(Intent.createChooser(mIntent, "Elija el cliente de correo electrónico..."))
        } catch (ex: Exception) {
            Toast.makeText(this, ex.message, Toast.LENGTH_LONG).show()
        }
    }
}
