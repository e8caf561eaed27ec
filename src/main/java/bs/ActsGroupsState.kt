package bs

import ru.selvotec.feature_documents_impl.acts.presentation.groups.model.ActGroupsType
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState

/** The acts screen: each group with its count (null before they load), and the user's identification. */
data class ActsGroupsState(
    val groups: List<Pair<ActGroupsType, Int?>> = emptyList(),
    val identificationState: IdentificationState? = null,
)
