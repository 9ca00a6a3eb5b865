// Stand-in for Cloud Firestore's FirebaseFirestore, working in memory in the app's process:
// the documents live in maps here, guarded by one lock, and every snapshot and Task result is
// delivered on the main thread.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

/** The database: reached through `Firebase.firestore`. */
class FirebaseFirestore private constructor() {
    private val lock = Any()

    /** Collection path to (document id to fields), in order of creation. */
    private val collections = HashMap<String, LinkedHashMap<String, Map<String, Any?>>>()
    private val documentListeners = ArrayList<Listener<DocumentSnapshot>>()
    private val collectionListeners = ArrayList<Listener<QuerySnapshot>>()
    private val mainThread by lazy { Handler(Looper.getMainLooper()) }

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath, null)

    /**
     * Runs [updateFunction], then applies all of its writes, or none when one fails (an update of
     * a missing document) or the function throws. The Task gets the function's result or the
     * failure.
     */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> {
        val source = TaskCompletionSource<TResult>()
        val transaction = Transaction()
        val result = try {
            // The function runs here on the calling thread and just once, while Cloud Firestore
            // runs it off the main thread and may run it again when a document it read changes
            // before the commit.
            updateFunction.apply(transaction)
        } catch (e: Exception) {
            post { source.setException(e) }
            return source.task
        }
        val error = commit(transaction.writes)
        post { if (error != null) source.setException(error) else source.setResult(result) }
        return source.task
    }

    internal fun get(ref: DocumentReference): Task<DocumentSnapshot> {
        val source = TaskCompletionSource<DocumentSnapshot>()
        val snapshot = synchronized(lock) { DocumentSnapshot(ref, stored(ref)) }
        post { source.setResult(snapshot) }
        return source.task
    }

    internal fun update(ref: DocumentReference, fields: Map<String, Any?>): Task<Void> {
        val source = TaskCompletionSource<Void>()
        val error = commit(listOf(Write(ref, encodeMap(fields), isUpdate = true)))
        post { if (error != null) source.setException(error) else source.setResult(null) }
        return source.task
    }

    internal fun listenToDocument(
        ref: DocumentReference,
        callback: (DocumentSnapshot?, FirebaseFirestoreException?) -> Unit
    ): ListenerRegistration = synchronized(lock) {
        val listener = Listener(ref.path, callback, documentListeners)
        listener.deliver(DocumentSnapshot(ref, stored(ref)))
        listener
    }

    internal fun listenToCollection(
        path: String,
        callback: (QuerySnapshot?, FirebaseFirestoreException?) -> Unit
    ): ListenerRegistration = synchronized(lock) {
        val listener = Listener(path, callback, collectionListeners)
        val documents = collections[path].orEmpty()
        val added = documents.map { (id, fields) ->
            DocumentChange(DocumentChange.Type.ADDED, QueryDocumentSnapshot(DocumentReference(this, path, id), fields))
        }
        listener.deliver(QuerySnapshot(documents.isEmpty(), added, SnapshotMetadata(false)))
        listener
    }

    private fun stored(ref: DocumentReference): Map<String, Any?>? = collections[ref.collectionPath]?.get(ref.id)

    /** Applies all [writes] or, returning the failure, none; then queues the listeners' snapshots. */
    private fun commit(writes: List<Write>): FirebaseFirestoreException? = synchronized(lock) {
        // New state of each written document, by path, checked before anything is stored.
        val newStates = LinkedHashMap<String, Pair<DocumentReference, Map<String, Any?>>>()
        for (write in writes) {
            val current = newStates[write.ref.path]?.second ?: stored(write.ref)
            val fields = if (write.isUpdate) {
                if (current == null) return FirebaseFirestoreException("No document to update: ${write.ref.path}")
                // Keys are taken literally here, so a key such as "a.b" becomes one top-level
                // field, while Cloud Firestore's update reads a dotted key as a path into nested
                // maps.
                LinkedHashMap(current).apply { putAll(write.fields) }
            } else {
                write.fields
            }
            newStates[write.ref.path] = write.ref to fields
        }

        val changes = LinkedHashMap<String, MutableList<DocumentChange>>()
        for ((path, state) in newStates) {
            val (ref, fields) = state
            val old = collections.getOrPut(ref.collectionPath) { LinkedHashMap() }.put(ref.id, fields)
            if (old == fields) continue
            val type = if (old == null) DocumentChange.Type.ADDED else DocumentChange.Type.MODIFIED
            changes.getOrPut(ref.collectionPath) { ArrayList() }
                .add(DocumentChange(type, QueryDocumentSnapshot(ref, fields)))
            for (listener in documentListeners) {
                if (listener.path == path) listener.deliver(DocumentSnapshot(ref, fields))
            }
        }
        for (listener in collectionListeners) {
            val changed = changes[listener.path] ?: continue
            listener.deliver(QuerySnapshot(collections[listener.path].isNullOrEmpty(), changed, SnapshotMetadata(true)))
        }
        null
    }

    private fun post(block: () -> Unit) {
        mainThread.post(block)
    }

    private inner class Listener<T>(
        val path: String,
        private val callback: (T?, FirebaseFirestoreException?) -> Unit,
        private val registry: MutableList<Listener<T>>
    ) : ListenerRegistration {
        @Volatile
        private var active = true

        init {
            registry.add(this)
        }

        fun deliver(snapshot: T) = post { if (active) callback(snapshot, null) }

        override fun remove() {
            active = false
            synchronized(lock) { registry.remove(this) }
        }
    }

    internal companion object {
        val instance = FirebaseFirestore()

        private val idChars = ('A'..'Z') + ('a'..'z') + ('0'..'9')

        fun newId(): String = String(CharArray(20) { idChars.random() })
    }
}
