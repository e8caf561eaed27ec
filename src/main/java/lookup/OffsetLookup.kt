package lookup

import android.view.animation.Interpolator

/**
 * Duration ([offset], ms) and interpolator of one sheet animation.
 */
class OffsetLookup(
    val offset: Long,
    val interpolator: Interpolator?,
)
