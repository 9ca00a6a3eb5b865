// Stand-in for Cloud Firestore's QuerySnapshot, working in memory in the app's process.
package com.google.firebase.firestore

/** A collection listener's snapshot. */
class QuerySnapshot internal constructor(
    /** True when the collection has no documents. */
    val isEmpty: Boolean,
    /** The first snapshot holds every document as ADDED; later ones hold what changed since. */
    val documentChanges: List<DocumentChange>,
    val metadata: SnapshotMetadata
)
