/*
 * Helpers for showing remote images and relative post times. loadImage hands a URL to Glide with a
 * spinning progress drawable as the placeholder. timeAgo turns a date string carrying a zone
 * offset into a localized phrase. It takes the first matching case, checking calendar year and
 * month first, then elapsed seconds, minutes, hours, days and weeks, and otherwise returns null.
 */
package com.meltarex.malacat.utils

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.meltarex.malacat.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

fun loadImage(context: Context, imageUrl: String?, imageView: ImageView){
    val circularProgressDrawable = CircularProgressDrawable(context)
    circularProgressDrawable.strokeWidth = 5f
    circularProgressDrawable.centerRadius = 30f
    circularProgressDrawable.start()

    // The spinner stays in imageView until Glide replaces it with the loaded image.
    Glide.with(context).load(imageUrl).placeholder(circularProgressDrawable).into(imageView)
}

@SuppressLint("SimpleDateFormat")
fun String.timeAgo(context: Context): String? {

    // The input needs a numeric zone offset after the seconds, so the parsed instant is absolute.
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
    val date = format.parse(this)

    if (date != null) {
        val time = date.time
        // Only the epoch millis are read, so the UTC zone does not change this value.
        val now: Long = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time.time

        // Reject timestamps in the future or not after the epoch
        if (time > now || time <= 0) {
            return null
        }
        val diff = now - time
        // Both instants are formatted in the default zone, so their day, month and year compare
        // like with like.
        val nowDay: Int = SimpleDateFormat("dd", Locale.US).format(
            now).toInt()
        val nowMonth: Int = SimpleDateFormat("MM", Locale.US).format(
            now).toInt()
        val nowYear: Int = SimpleDateFormat("yyy", Locale.US).format(
            now).toInt()
        val timeDay: Int = SimpleDateFormat("dd", Locale.US).format(
            time).toInt()
        val timeMonth: Int = SimpleDateFormat("MM", Locale.US).format(
            time).toInt()
        val timeYear: Int = SimpleDateFormat("yyy", Locale.US).format(
            time).toInt()

        // Integer division truncates before roundToInt, so each count is whole elapsed units. For
        // example, 119 seconds gives minuteConversion 1.
        val secondConversion: Long = diff / 1000
        val minuteConversion = (diff / (1000 * 60)).toDouble().roundToInt()
        val hourConversion = (diff / (1000 * 60 * 60)).toDouble().roundToInt()
        val dayConversion = (diff / (1000 * 60 * 60 * 24)).toDouble().roundToInt()
        val weekConversion = (diff / (1000 * 60 * 60 * 24 * 7)).toDouble().roundToInt()

        // Calendar checks run before elapsed-time checks. A timestamp from the previous month or
        // year takes a date format even if it is only minutes old.
        if (nowYear - timeYear >= 1) {
            return SimpleDateFormat("MMM dd, yyyy - hh:ma", Locale.US).format(time)
        } else if (nowMonth - timeMonth >= 1) {
            return SimpleDateFormat("MMM dd", Locale.US).format(time)
        } else if (nowMonth == timeMonth && nowDay - timeDay == 1) {
            return context.resources.getString(R.string.yesterday)
        } else if (secondConversion <= 60) {
            return context.resources.getString(R.string.recent)
        } else if (minuteConversion <= 60) {
            val stringResult: String = if (minuteConversion == 1) {
                context.resources.getString(R.string.minute_ago)
            } else {
                String.format(context.resources.getString(R.string.n_minutes_ago), minuteConversion)
            }
            return stringResult
        } else if (hourConversion <= 24) {
            val stringResult: String = if (hourConversion == 1) {
                // hourConversion 1 spans 60 to 119 minutes. For example, 90 minutes shows 90 - 60
                // = 30 extra minutes.
                String.format(context.resources.getString(R.string.hour_and_n_minutes_ago), minuteConversion - 60)
            } else {
                String.format(context.resources.getString(R.string.hours_ago), hourConversion)
            }
            return stringResult
        } else if (dayConversion <= 7) {
            val stringResult: String = if (dayConversion == 1) {
                // dayConversion 1 spans 24 to 47 hours, so the value shown is the hours past the
                // first day.
                String.format(context.resources.getString(R.string.day_and_n_hours_ago), hourConversion - 24)
            } else {
                String.format(context.resources.getString(R.string.n_days_ago), dayConversion)
            }
            return stringResult
        } else if (weekConversion <= 4.3) {
            val plural: String = if (weekConversion == 1) {
                context.resources.getString(R.string.week_ago)
            } else {
                String.format(context.resources.getString(R.string.n_weeks_ago), weekConversion)
            }
            return plural
        }
    }

    // This is reached when parse yields null, the instant was rejected above, or no case matched.
    return null
}
