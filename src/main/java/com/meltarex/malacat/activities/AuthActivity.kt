/*
 * Login screen that collects a country code, phone number and password and passes them, with the
 * device's ANDROID_ID, to an auth presenter. The presenter is attached in onResume and detached in
 * onPause, and it reports back through the IView callbacks. Success opens the main screen and
 * finishes this one. A banned_subscription failure redirects to the ban screen; other failures
 * show an alert, and invalid_grant also reveals a subscription link built from the payment code.
 */
package com.meltarex.malacat.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hbb20.CountryCodePicker
import com.meltarex.malacat.R
import com.meltarex.malacat.data.AuthData
import com.meltarex.malacat.presenter.AuthDataPresenter
import com.meltarex.malacat.presenter.IAuthDataPresenter
import com.meltarex.malacat.presenter.IView
import com.meltarex.malacat.network.http.NetworkConfig

class AuthActivity : BaseActivity(), IView<AuthData> {
    /**
     * Built on first access, which is the attach call in onResume.
     */
    private val presenter : IAuthDataPresenter by lazy {
        AuthDataPresenter()
    }

    var errorCode: String = ""
    var errorDescription: String = ""

    override fun initContentView() {
        setContentView(R.layout.activity_auth)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The alert and subscription button start hidden, and the next button starts disabled and
        // dimmed until the phone field passes the length check below.
        findViewById<TextView>(R.id.alertTextView).visibility = View.GONE
        findViewById<Button>(R.id.subscriptionButton).visibility = View.GONE
        findViewById<Button>(R.id.nextButton).isEnabled = false
        findViewById<Button>(R.id.nextButton).alpha = 0.2F
        findViewById<EditText>(R.id.phoneEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(st: Editable) {}
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Enables the button only for more than 8 characters, so 9 digits enable it and 8
                // keep it disabled; the text is read again from the field rather than taken from
                // s.
                if (findViewById<EditText>(R.id.phoneEditText).text.length > 8) {
                    findViewById<Button>(R.id.nextButton).isEnabled = true
                    findViewById<Button>(R.id.nextButton).alpha = 1.0F
                } else {
                    findViewById<Button>(R.id.nextButton).isEnabled = false
                    findViewById<Button>(R.id.nextButton).alpha = 0.2F
                }
            }
        })
        findViewById<Button>(R.id.nextButton).setOnClickListener {
            this@AuthActivity.hapticFeedback()
            // Joins the picker's plus-prefixed code with the typed digits, so +34 and 612345678
            // give +34612345678.
            val phoneNumber = preparePhoneNumber()
            val password = findViewById<EditText>(R.id.passwordEditText).text.toString()
            // ANDROID_ID is sent with the credentials to identify the device to the authentication
            // call.
            val deviceId = Settings.Secure.getString(contentResolver,
                Settings.Secure.ANDROID_ID)
            presenter.authenticate(phoneNumber, password, deviceId)
        }
        findViewById<TextView>(R.id.registerAccount).setOnClickListener {
            this@AuthActivity.hapticFeedback()
            val intent = Intent(this, RegistrationActivity::class.java)
            startActivity(intent)
        }
        // Opens the contacts URI in a browser; unlike the other links, this one gives no haptic
        // feedback.
        findViewById<TextView>(R.id.forgotPassword).setOnClickListener {
            val uri = NetworkConfig.CONTACTS_URI
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        }
        findViewById<TextView>(R.id.privacyTextView).setOnClickListener {
            this@AuthActivity.hapticFeedback()
            val uri = NetworkConfig.PRIVACY_POLICY_URI
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        }
        findViewById<TextView>(R.id.tosTextView).setOnClickListener {
            this@AuthActivity.hapticFeedback()
            val uri = NetworkConfig.TERMS_URI
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        }
    }

    /**
     * Pairs with detach in onPause, so this view is attached only while the screen is resumed.
     */
    override fun onResume() {
        super.onResume()
        presenter.attach(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.detach()
    }

    override fun setupSuccessData(data: AuthData, action: String?) {
        findViewById<TextView>(R.id.alertTextView).visibility = View.GONE
        findViewById<Button>(R.id.subscriptionButton).visibility = View.INVISIBLE
        // CLEAR_TOP removes anything above an existing main screen, and finish drops login so Back
        // does not return here.
        val intent = Intent(baseContext, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun setupFailureData(
        errorCode: String,
        errorDescription: String,
        paymentCode: String?,
        action: String?
    ) {
        findViewById<Button>(R.id.subscriptionButton).visibility = View.GONE
        // A banned subscription leaves login for the ban screen, using the same
        // clear-top-and-finish steps as success.
        if (errorCode == "banned_subscription") {
            val intent = Intent(baseContext, BanActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        } else {
            // The when both picks the alert text and, for invalid_grant, wires the subscription
            // button as a side effect; unknown codes fall back to the same credentials message as
            // invalid_client.
            findViewById<TextView>(R.id.alertTextView).text = when (errorCode) {
                "invalid_client" -> {
                    applicationContext.resources.getString(R.string.auth_error_credentials)
                }
                "invalid_grant" -> {
                    findViewById<Button>(R.id.subscriptionButton).visibility = View.VISIBLE
                    findViewById<Button>(R.id.subscriptionButton).setOnClickListener {
                        // The payment code is appended to the subscription URI to form the link.
                        val uri = NetworkConfig.SUBSCRIPTION_URI + paymentCode
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                    }
                    applicationContext.resources.getString(R.string.auth_error_subscription)
                }
                else -> {
                    applicationContext.resources.getString(R.string.auth_error_credentials)
                }
            }
            // Made visible after the text is chosen, for every code except banned_subscription.
            findViewById<TextView>(R.id.alertTextView).visibility = View.VISIBLE
        }
    }

    override fun setupPaymentRequired(
        errorCode: String,
        errorDescription: String,
        viewAvailableInSeconds: Int,
        paymentCode: String,
        action: String?
    ) {
        // This screen does not handle payment-required results, so reaching this callback throws.
        throw UnsupportedOperationException()
    }

    private fun preparePhoneNumber () : String {
        return findViewById<CountryCodePicker>(R.id.countryPicker).selectedCountryCodeWithPlus.toString() +
                findViewById<EditText>(R.id.phoneEditText).text.toString()
    }
}
