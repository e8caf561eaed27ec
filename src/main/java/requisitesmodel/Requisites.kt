package requisitesmodel

import ru.selvotec.feature_requisites_api.domain.model.RequisiteType

/** One of the user's requisites. */
data class RequisiteModel(
    val id: Long,
    val title: String,
    val description: String,
    val iconUrl: String?,
    val type: RequisiteType,
    val isAvailable: Boolean,
    val isDefault: Boolean,
    val bankName: String,
    val accountNumber: String,
    val tin: String,
    val holderName: String,
)

/** Whether the user may do a thing, and what to say when not. */
data class Ability(val isAllowed: Boolean, val title: String, val text: String)

/** The user's requisites, the types a new one may have, and whether they may be created and edited. */
data class Requisites(
    val items: List<RequisiteModel>,
    val allowedTypes: List<RequisiteType>,
    val creation: Ability,
    val editing: Ability,
)
