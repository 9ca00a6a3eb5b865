// Stand-in for Firebase's Kotlin entry point: with the Cloud Firestore stand-in, working in
// memory in the app's process.
package com.google.firebase.ktx

/** Receiver of the `Firebase.firestore` extension. */
object Firebase
