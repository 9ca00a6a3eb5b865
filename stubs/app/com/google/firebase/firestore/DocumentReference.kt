// Stand-in for Cloud Firestore's DocumentReference, working in memory in the app's process.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

/** A document, which may or may not exist. */
class DocumentReference internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    val id: String
) {
    internal val path: String get() = "$collectionPath/$id"

    /** A subcollection of this document. */
    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(firestore, "$path/$collectionPath", this)

    /** The current state, delivered on the main thread. */
    fun get(): Task<DocumentSnapshot> = firestore.get(this)

    /** Sets one field; the Task fails with FirebaseFirestoreException when the document doesn't exist. */
    fun update(field: String, value: Any?): Task<Void> = firestore.update(this, mapOf(field to value))

    /** First gets the current state, then the new state after each write that changes it. */
    fun addSnapshotListener(listener: (DocumentSnapshot?, FirebaseFirestoreException?) -> Unit): ListenerRegistration =
        firestore.listenToDocument(this, listener)
}
