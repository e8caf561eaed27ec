package typedvalues

import android.util.TypedValue

object Types {
    /**
     * A TypedValue of [type] (dimension or fraction) holding [value] in complex [unit]
     * (COMPLEX_UNIT_PX / COMPLEX_UNIT_FRACTION are 0).
     */
    @JvmStatic
    fun createTypedValue(type: Int, value: Float, unit: Int): TypedValue =
        TypedValue().also {
            it.type = type
            it.data = TypedValue.floatToComplex(value) or
                (unit and TypedValue.COMPLEX_UNIT_MASK shl TypedValue.COMPLEX_UNIT_SHIFT)
        }
}
