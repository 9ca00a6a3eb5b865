/*
 * Collects a sign-up request from three text fields and offers it to a mail app through a chooser,
 * then confirms with a short toast.
 */
package com.meltarex.malacat.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.meltarex.malacat.R

/**
 * Sign-up request: the name, phone and email go to support by mail.
 */
class RegistrationActivity : BaseActivity() {
    override fun initContentView() {
        setContentView(R.layout.activity_registration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Button>(R.id.btnRegister).setOnClickListener {
            this@RegistrationActivity.hapticFeedback()
            val name = findViewById<EditText>(R.id.etName).text.toString()
            val phone = findViewById<EditText>(R.id.etPhone).text.toString()
            val email = findViewById<EditText>(R.id.emailEditText).text.toString()
            val intent = Intent(Intent.ACTION_SEND)
            // Data and type are set in one call because setData alone clears the type and setType
            // alone clears the data.
            intent.setDataAndType(Uri.parse("mailto: support@shop.example"), "text/plain")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@shop.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, "Solicitud de registro $name")
            // The three values go in name, phone, email order, separated by blank lines; nothing
            // is checked, so empty fields are sent as empty lines.
            intent.putExtra(Intent.EXTRA_TEXT, "$name\n\n$phone\n\n$email")
            startActivity(Intent.createChooser(intent, "Elija el cliente de correo electrónico..."))
            // The toast shows as soon as the chooser starts, whether or not a mail is sent.
            Toast.makeText(this, "Se ha enviado la solicitud de registro.", Toast.LENGTH_SHORT).show()
        }
    }
}
