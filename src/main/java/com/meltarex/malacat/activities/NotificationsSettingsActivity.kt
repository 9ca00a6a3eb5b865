/*
 * Shows the notification settings layout, and sets nothing else itself.
 */
package com.meltarex.malacat.activities

import com.meltarex.malacat.R

class NotificationsSettingsActivity : AuthenticatedActivity() {
    override fun initContentView() { setContentView(R.layout.activity_notification_settings) }
}
