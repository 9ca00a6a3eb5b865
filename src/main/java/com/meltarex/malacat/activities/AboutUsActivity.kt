/*
 * Shows a static about layout behind the login check of AuthenticatedActivity.
 */
package com.meltarex.malacat.activities

import com.meltarex.malacat.R

class AboutUsActivity : AuthenticatedActivity() {

    override fun initContentView() {
        setContentView(R.layout.activity_about)
    }

}
