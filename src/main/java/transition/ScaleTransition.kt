package transition

import com.google.android.material.transition.MaterialElevationScale

/** A screen that grows in (true) or shrinks out (false). */
@Suppress("FunctionName")
fun ScaleTransition(isGrowing: Boolean) = MaterialElevationScale(isGrowing)
