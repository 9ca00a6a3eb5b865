// Stand-in for Cloud Firestore's SnapshotMetadata, working in memory in the app's process.
package com.google.firebase.firestore

class SnapshotMetadata internal constructor(private val pendingWrites: Boolean) {
    /** True for a snapshot caused by a write made in this process, false for a first snapshot. */
    fun hasPendingWrites(): Boolean = pendingWrites
}
