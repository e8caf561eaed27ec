package livenessstep

import android.graphics.RectF
import ru.selvotec.feature_user_identification_impl.presentation.livenesstest.test.LivenessStep

/** A liveness step that follows the face in time: each second it resolves by where the face is ([face] in [frame]). */
interface Tracking {
    fun resolve(face: RectF, frame: RectF): LivenessStep
}
