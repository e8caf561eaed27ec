package toggles

import java.lang.reflect.Type

/**
 * Value type of each toggle, by toggle id.
 */
class TypeTokenRegistry(
    val types: Map<String, Type>
)
