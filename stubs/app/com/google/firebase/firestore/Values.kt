// Part of the stand-in for Cloud Firestore, working in memory in the app's process: how values
// are stored (objects become maps of their fields) and how objects are built back.
package com.google.firebase.firestore

import java.lang.reflect.Field
import java.lang.reflect.Modifier

/** A document's fields from a map, or from an object's fields. */
internal fun encodeDocument(data: Any): Map<String, Any?> =
    if (data is Map<*, *>) encodeMap(data) else encodeObject(data)

internal fun encodeMap(map: Map<*, *>): Map<String, Any?> =
    LinkedHashMap<String, Any?>().also { for ((key, value) in map) it[key.toString()] = encodeValue(value) }

/** String, Number, Boolean and null stay; maps and lists are copied; other objects become maps. */
private fun encodeValue(value: Any?): Any? = when (value) {
    null, is String, is Number, is Boolean -> value
    is Map<*, *> -> encodeMap(value)
    is Collection<*> -> value.mapTo(ArrayList(value.size)) { encodeValue(it) }
    else -> encodeObject(value)
}

private fun encodeObject(obj: Any): Map<String, Any?> =
    LinkedHashMap<String, Any?>().also { for (field in dataFields(obj.javaClass)) it[field.name] = encodeValue(field.get(obj)) }

/** A new [type] through its no-arg constructor, with the fields named in [fields] set. */
internal fun <T : Any> decodeObject(fields: Map<String, Any?>, type: Class<T>): T {
    val obj = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    for (field in dataFields(type)) {
        if (!fields.containsKey(field.name)) continue
        val value = fields[field.name]
        if (value == null && field.type.isPrimitive) continue
        field.set(obj, if (value is Number) toNumberType(value, field.type) else value)
    }
    return obj
}

private fun dataFields(type: Class<*>): List<Field> =
    type.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }.onEach { it.isAccessible = true }

private fun toNumberType(value: Number, type: Class<*>): Any = when (type) {
    Int::class.javaPrimitiveType, Int::class.javaObjectType -> value.toInt()
    Long::class.javaPrimitiveType, Long::class.javaObjectType -> value.toLong()
    Double::class.javaPrimitiveType, Double::class.javaObjectType -> value.toDouble()
    Float::class.javaPrimitiveType, Float::class.javaObjectType -> value.toFloat()
    else -> value
}
