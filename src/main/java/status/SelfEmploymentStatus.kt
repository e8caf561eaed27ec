package status

import ru.selvotec.features.selfemploymentconfirmation.domain.entity.StatusType

/**
 * The user's self-employment as the server checks it: its status (type, short title, detail), whether a check is
 * [processing] in progress, how it ended ([completion]), whether a check may be asked for.
 */
data class SelfEmploymentStatus(
    val type: StatusType,
    val title: String,
    val detail: String?,
    val processing: Processing,
    val completion: Completion,
    val canCheck: Boolean,
) {
    data class Processing(val inProgress: Boolean)
    data class Completion(val isConfirmed: Boolean, val isRejected: Boolean)
}
