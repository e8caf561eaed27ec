package marker

/**
 * A token that is never null.
 */
object UnsetMarker {
    val obj: Any = Any()
}
