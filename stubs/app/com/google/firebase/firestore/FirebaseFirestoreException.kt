// Stand-in for Cloud Firestore's FirebaseFirestoreException, working in memory in the app's process.
package com.google.firebase.firestore

/** Why a write failed, e.g. an update of a document that doesn't exist. */
class FirebaseFirestoreException internal constructor(message: String) : Exception(message)
