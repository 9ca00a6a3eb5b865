// Stand-in for Cloud Firestore's Transaction, working in memory in the app's process.
package com.google.firebase.firestore

/** Collects writes; FirebaseFirestore.runTransaction applies them all or none. */
class Transaction internal constructor() {
    internal val writes = ArrayList<Write>()

    /** Replaces the whole document with [data], a map or an object stored as a map of its fields. */
    fun set(documentRef: DocumentReference, data: Any): Transaction {
        writes.add(Write(documentRef, encodeDocument(data), isUpdate = false))
        return this
    }

    /** Sets one field; the transaction fails when the document doesn't exist. */
    fun update(documentRef: DocumentReference, field: String, value: Any?): Transaction =
        update(documentRef, mapOf(field to value))

    /** Sets the named fields; the transaction fails when the document doesn't exist. */
    fun update(documentRef: DocumentReference, data: Map<String, Any?>): Transaction {
        writes.add(Write(documentRef, encodeMap(data), isUpdate = true))
        return this
    }

    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }
}

/** One write: a whole document (set) or some of its fields (update). */
internal class Write(val ref: DocumentReference, val fields: Map<String, Any?>, val isUpdate: Boolean)
