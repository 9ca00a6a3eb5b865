/*
 * Stand-in for what a device's system gives an app before it runs and Robolectric doesn't: the
 * manifest's content providers started (Picasso's hands Picasso the app's context) and a device id
 * (Settings.Secure.ANDROID_ID, which the login sends).
 */
package com.meltarex.malacat.host

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.provider.Settings
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

private var preparedFor: Application? = null

/** Prepares the device once for the current application. */
fun prepareDevice() {
    val app = RuntimeEnvironment.getApplication()
    if (preparedFor === app) return
    preparedFor = app
    val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
    for (info in providers.orEmpty()) {
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName(info.name) as Class<ContentProvider>, info.authority)
    }
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
}
