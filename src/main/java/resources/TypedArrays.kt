package resources

import android.content.res.TypedArray

/**
 * The integer at [index], or null when the attribute is not set.
 */
fun TypedArray.getIntOrNull(index: Int): Int? =
    if (hasValue(index)) getInt(index, 0) else null

/**
 * The resource id at [index], or null when the attribute is not set.
 */
fun TypedArray.getNumberOrNull(index: Int): Number? =
    if (hasValue(index)) getResourceId(index, 0) else null
