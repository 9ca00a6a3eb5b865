/*
 * Builds an EncryptedSharedPreferences file named by SP_NAME, protected by a master key made from
 * a 256-bit GCM key spec. It also adds typed get and put extension functions on Application. All
 * of them go through one file-level lateinit store rather than their receiver, so initPreferences
 * must run first. Each write opens a fresh editor and applies a single change.
 */
package com.meltarex.malacat.context

import android.app.Application
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * This store is shared by every extension below whatever Application calls them. Reading it before
 * initPreferences throws.
 */
private lateinit var preferences: SharedPreferences

const val SP_NAME = "malacat_app"

/**
 * Master key spec: encrypt and decrypt purposes, GCM block mode, no padding and a 256-bit key.
 */
val spec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
    "_androidx_security_master_key_",
    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
)
    .setBlockModes("GCM")
    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
    .setKeySize(256)
    .build()

/**
 * Preference names are encrypted with AES256-SIV, which is deterministic, so the same name always
 * finds its entry. Values use AES256-GCM. A second call replaces the shared store reference.
 */
fun Application.initPreferences() {
    preferences = EncryptedSharedPreferences.create(
        this@initPreferences,
        SP_NAME,
        MasterKey.Builder(this@initPreferences)
            .setKeyGenParameterSpec(spec)
            .build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}

@Suppress("SpellCheckingInspection")
fun Application.putFloat(key: String, value: Float) = spEditor.putFloat(key, value).apply()

@Suppress("SpellCheckingInspection")
fun Application.getFloat(key: String, defaultValue: Float) = sp.getFloat(key, defaultValue)

@Suppress("SpellCheckingInspection")
fun Application.putLong(key: String, value: Long) = spEditor.putLong(key, value).apply()

@Suppress("SpellCheckingInspection")
fun Application.getLong(key: String, defaultValue: Long) = sp.getLong(key, defaultValue)

@Suppress("SpellCheckingInspection")
fun Application.putInt(key: String, value: Int) = spEditor.putInt(key, value).apply()

@Suppress("SpellCheckingInspection")
fun Application.getInt(key: String, defaultValue: Int) = sp.getInt(key, defaultValue)

/**
 * apply updates the in-memory map at once and writes to disk in the background without reporting
 * failure.
 */
@Suppress("SpellCheckingInspection")
fun Application.putString(key: String, value: String) = spEditor.putString(key, value).apply()

/**
 * The default is null, so a missing key returns null instead of a fallback value.
 */
@Suppress("SpellCheckingInspection")
fun Application.getString(key: String) = sp.getString(key, null)

@Suppress("SpellCheckingInspection")
fun Application.putBool(key: String, value: Boolean) = spEditor.putBoolean(key, value).apply()

@Suppress("SpellCheckingInspection")
fun Application.getBool(key: String, defaultValue: Boolean) = sp.getBoolean(key, defaultValue)

@Suppress("SpellCheckingInspection")
fun Application.remove(key: String) = spEditor.remove(key).apply()

@Suppress("SpellCheckingInspection")
fun Application.clear() = spEditor.clear().apply()

@Suppress("SpellCheckingInspection")
private val sp: SharedPreferences
    get() = preferences

/**
 * Each access makes a new Editor, so every put, remove or clear above commits on its own and
 * nothing is batched.
 */
private val spEditor: SharedPreferences.Editor
    get() = sp.edit()
