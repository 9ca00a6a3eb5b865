// Stand-in for Cloud Firestore's DocumentChange, working in memory in the app's process.
package com.google.firebase.firestore

/** One document of a collection that changed since the listener's previous snapshot. */
class DocumentChange internal constructor(val type: Type, val document: QueryDocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}
