/*
 * Base for signed-in screens: every resume checks is_logged_in and forces a non-ban logout when
 * the flag is absent or false.
 */
package com.meltarex.malacat.activities

import com.meltarex.malacat.DI
import com.meltarex.malacat.MalacatCatalogApp

abstract class AuthenticatedActivity : BaseActivity() {
    override fun onResume() {
        super.onResume()
        if (!DI.preferences.getBool("is_logged_in", false)) {
            (applicationContext as MalacatCatalogApp).forceLogout(false)
        }
    }
}
