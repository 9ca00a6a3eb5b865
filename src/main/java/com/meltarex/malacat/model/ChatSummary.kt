/*
 * Holds a chat summary row and turns its last_message_date text, in the pattern "yyyy-MM-dd
 * HH:mm:ss Z", into a Date or a display string.
 */
package com.meltarex.malacat.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class ChatSummary(
    var last_message: String? = null,
var last_message_date: String? = null,
var read_by_manager: Boolean? = null,
var user_id: String? = null,
var user_img: String? = null,
var user_name: String? = null,
var user_phone: String? = null
) {
    /**
     * Parses the stored text, then renders it in the default locale's date and time style; a null
     * last_message_date throws at the !! below.
     */
    val lastMessageDateFormatted: String get() {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val messageDate: Date? = last_message_date?.let { formatter.parse(it) }

        // Format with the locale's standard date and time format
        val targetFormatter = SimpleDateFormat.getDateTimeInstance()
        return targetFormatter.format(messageDate!!)
    }
    /**
     * Does the same parse without formatting, and throws when last_message_date is null or does
     * not match the pattern.
     */
    val lastMessageDateParsed: Date get() {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val messageDate: Date? = last_message_date?.let { formatter.parse(it) }
        return messageDate!!
    }
}
