// Stand-in for Cloud Firestore's ListenerRegistration, working in memory in the app's process.
package com.google.firebase.firestore

/** Handle of a snapshot listener. */
interface ListenerRegistration {
    /** Stops the listener: it gets nothing more, not even a snapshot already queued. */
    fun remove()
}
