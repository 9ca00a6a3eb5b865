/*
 * Gives views that need a signed-in user a default way to handle failed requests, working through
 * the application object from getCurrentApplication. Authentication errors end the session, other
 * errors are shown as a long toast, and payment-required responses are not supported.
 */
package com.meltarex.malacat.presenter

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import com.meltarex.malacat.MalacatCatalogApp
import com.meltarex.malacat.R

interface IViewAuthenticated<T> : IView<T> {
    fun getCurrentApplication(): MalacatCatalogApp?
    override fun setupFailureData(errorCode: String, errorDescription: String, paymentCode: String?, action: String?) {
        // When getCurrentApplication returns null, the failure is dropped with no message and no
        // logout.
        getCurrentApplication()?.apply {
            if (errorCode == "invalid_client" || errorCode == "banned_subscription") {
                // The flag is true only for banned_subscription, so invalid_client logs out with
                // false.
                forceLogout(errorCode == "banned_subscription")
            } else {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // With a connected network the server's description is shown. Otherwise the
                // generic connection-error text replaces it.
                if (connectivityManager.activeNetwork != null) {
                    Toast.makeText(applicationContext, errorDescription, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(applicationContext, resources.getString(R.string.connection_error), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun setupPaymentRequired(
        errorCode: String, errorDescription: String, viewAvailableInSeconds: Int, paymentCode: String,
        action: String?
    ) {
        // Every call throws UnsupportedOperationException, so an implementing view that can
        // receive this response has to override it.
        throw java.lang.UnsupportedOperationException()
    }
}
