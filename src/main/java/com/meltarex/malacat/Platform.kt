/*
 * Declares a named platform abstraction; getPlatform returns the Android implementation.
 */
package com.meltarex.malacat

interface Platform {
    val name: String
}

fun getPlatform(): Platform = AndroidPlatform()
