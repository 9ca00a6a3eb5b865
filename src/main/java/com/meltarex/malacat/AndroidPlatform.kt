/*
 * Reports the platform name as Android plus the device's SDK level.
 */
package com.meltarex.malacat

import android.os.Build

class AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"
}
