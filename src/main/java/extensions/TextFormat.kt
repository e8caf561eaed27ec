package extensions

/** A name as it is written: trimmed, its first letter capital. */
fun String.format(): String = trim().replaceFirstChar { it.titlecase() }
