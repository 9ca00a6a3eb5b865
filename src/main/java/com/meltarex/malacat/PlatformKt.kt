@file:JvmName("PlatformKt")

package com.meltarex.malacat

/**
 * Returns a new AndroidPlatform on every call; nothing is cached.
 */
fun getPlatform(): Platform = AndroidPlatform()
