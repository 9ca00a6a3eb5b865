package com.meltarex.malacat.activities.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.meltarex.malacat.R
import com.meltarex.malacat.activities.MainActivity
import com.meltarex.malacat.network.http.NetworkConfig

import java.util.Timer
import java.util.TimerTask

/**
 * Counts leftSeconds down on screen and passes paymentCode to the subscription page. The default
 * values give the no-argument constructor that the system uses to recreate the fragment;
 * MainActivity then loads its saved tab in its place.
 */
class PaymentRequiredFragment(private var leftSeconds : Int = 0, private var paymentCode: String = "") : Fragment() {
    private val timer = Timer()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_required, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any pending ticks so the task no longer touches the activity after the fragment is
        // destroyed.
        timer.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.goToPremium).setOnClickListener {
            // paymentCode becomes the uuid query parameter.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(NetworkConfig.SUBSCRIPTION_URI + paymentCode)))
        }

        requireView().findViewById<Button>(R.id.emptyChatCatalogButton).setOnClickListener {
            (requireActivity() as MainActivity).loadFragment(CatalogFragment())
        }

        // Counts down once per second and shows the catalog button when the time is up
        timer.scheduleAtFixedRate(object : TimerTask() {
            // Runs on the Timer's thread, so all view changes go through runOnUiThread. A tick that
            // lands after the activity is gone finds none and changes nothing.
            override fun run() {
                // The first tick runs at once and already decrements. With 3 seconds the display
                // shows 02, 01 and 00, and the button appears after 3 seconds.
                leftSeconds--

                if (leftSeconds < 0)
                {
                    // Cancels only this task. The Timer itself is cancelled in onDestroy.
                    cancel()
                    activity?.runOnUiThread{
                        view.findViewById<Button>(R.id.emptyChatCatalogButton)?.visibility = View.VISIBLE
                    }
                    return
                }

                // For example, 3725 seconds shows 01:02:05. Hours do not wrap at 24.
                val hours = leftSeconds / 3600
                val minutes = leftSeconds % 3600 / 60
                val seconds = leftSeconds % 60

                activity?.runOnUiThread{
                    view.findViewById<TextView>(R.id.time_view)?.text = String.format(
                        "%02d:%02d:%02d", hours, minutes, seconds)
                }
            }
        },0, 1000)
    }
}
