package com.meltarex.malacat

/**
 * Describes the running platform through a human-readable name.
 */
interface Platform {
    val name: String
}
