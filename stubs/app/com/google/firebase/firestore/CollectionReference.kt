// Stand-in for Cloud Firestore's CollectionReference, working in memory in the app's process.
package com.google.firebase.firestore

/** A collection: top level, or under a document. */
class CollectionReference internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    /** The document holding this collection, or null for a top-level one. */
    val parent: DocumentReference?
) {
    /** A new document with a generated id (20 random letters and digits); nothing is written. */
    fun document(): DocumentReference = document(FirebaseFirestore.newId())

    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, path, documentPath)

    /**
     * First gets every existing document as ADDED, then one snapshot per write that changes
     * documents of this collection. Delivered on the main thread.
     */
    fun addSnapshotListener(listener: (QuerySnapshot?, FirebaseFirestoreException?) -> Unit): ListenerRegistration =
        firestore.listenToCollection(path, listener)
}
