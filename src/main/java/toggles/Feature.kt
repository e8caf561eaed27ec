package toggles

/**
 * One parsed feature toggle: its id, its typed value and its untyped params.
 */
class Feature(
    val id: String,
    val value: Any,
    val params: Map<String, Any?>
)
