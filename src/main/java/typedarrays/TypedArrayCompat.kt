package typedarrays

import android.content.res.TypedArray

object TypedArrayCompat {
    /**
     * Throws IllegalArgumentException when the attribute at [index] is not set.
     */
    @JvmStatic
    fun checkAttribute(typedArray: TypedArray, index: Int) {
        require(typedArray.hasValue(index)) { "Attribute not defined in set." }
    }
}
