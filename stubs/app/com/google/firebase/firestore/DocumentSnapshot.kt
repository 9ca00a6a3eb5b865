// Stand-in for Cloud Firestore's DocumentSnapshot and QueryDocumentSnapshot, working in memory in
// the app's process.
package com.google.firebase.firestore

/** A document's state at one moment; its fields are null when the document doesn't exist. */
open class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    internal val fields: Map<String, Any?>?
) {
    fun exists(): Boolean = fields != null

    /** A copy of the fields, or null when the document doesn't exist. */
    val data: Map<String, Any?>?
        get() = fields?.let { encodeMap(it) }

    /** The field's value if it is a String, else null. */
    fun getString(field: String): String? = fields?.get(field) as? String

    /** A new [valueType] (through its no-arg constructor) with its fields set from the document's. */
    open fun <T : Any> toObject(valueType: Class<T>): T? = fields?.let { decodeObject(it, valueType) }
}

/** A document of a collection snapshot: it always exists. */
class QueryDocumentSnapshot internal constructor(
    reference: DocumentReference,
    fields: Map<String, Any?>
) : DocumentSnapshot(reference, fields) {
    override fun <T : Any> toObject(valueType: Class<T>): T = decodeObject(fields!!, valueType)
}
