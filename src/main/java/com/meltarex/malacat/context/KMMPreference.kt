/*
 * Wraps the Application extension functions from Preference.kt in a class with typed put and get
 * overloads, and each one forwards unchanged. init must run before any other call, because it sets
 * the lateinit context and creates the encrypted store that every extension function reads.
 * clearSession and clear differ in scope: the first drops only the session keys, the second wipes
 * everything.
 */
package com.meltarex.malacat.context

import android.app.Application
import com.meltarex.malacat.context.ContextKey.ACCESS_TOKEN
import com.meltarex.malacat.context.ContextKey.IS_LOGGED_IN
import com.meltarex.malacat.context.ContextKey.IS_MANAGER
import com.meltarex.malacat.context.ContextKey.REFRESH_TOKEN
import com.meltarex.malacat.context.ContextKey.USER_AVATAR_URI
import com.meltarex.malacat.context.ContextKey.USER_ID
import com.meltarex.malacat.context.ContextKey.USER_NAME
import com.meltarex.malacat.context.ContextKey.USER_PHONE

class KMMPreference {
    /**
     * Calling any method before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Application

    fun init(context: Application) {
        this.context = context
        this.context.initPreferences()
    }

    /**
     * Removes the eight auth, user and role keys one at a time, each with its own apply. Catalog,
     * metal price and cart keys stay in place.
     */
    fun clearSession() {
        remove(ACCESS_TOKEN)
        remove(REFRESH_TOKEN)
        remove(IS_LOGGED_IN)
        remove(USER_ID)
        remove(USER_AVATAR_URI)
        remove(USER_PHONE)
        remove(USER_NAME)
        remove(IS_MANAGER)
    }

    fun put(key: String, value: Float) = context.putFloat(key, value)

    fun put(key: String, value: Long) = context.putLong(key, value)

    fun put(key: String, value: Int) = context.putInt(key, value)

    fun put(key: String, value: String) = context.putString(key, value)

    fun put(key: String, value: Boolean) = context.putBool(key, value)

    fun getFloat(key: String, defaultValue: Float) = context.getFloat(key, defaultValue)

    fun getLong(key: String, defaultValue: Long) = context.getLong(key, defaultValue)

    fun getInt(key: String, defaultValue: Int) = context.getInt(key, defaultValue)

    /**
     * Unlike the other getters it takes no default, so a missing key gives null.
     */
    fun getString(key: String): String? = context.getString(key)

    fun getBool(key: String, defaultValue: Boolean) = context.getBool(key, defaultValue)

    fun remove(key: String) = context.remove(key)

    /**
     * Wipes every key in the store, including the ones clearSession keeps.
     */
    fun clear() = context.clear()
}
