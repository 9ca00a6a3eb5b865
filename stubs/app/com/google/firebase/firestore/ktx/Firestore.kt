// Stand-in for Cloud Firestore's Kotlin extension, working in memory in the app's process.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

/** The one in-memory database of the process. */
val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.instance
