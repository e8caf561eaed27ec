package ru.selvotec.feature_documents_impl.acts.presentation.groups.model

import cards.baranka.R
import ru.selvotec.core.domain.entity.ActGroup
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.toStringResource

/** A group of acts on the acts screen: the acts' group it opens and its title. */
enum class ActGroupsType(val id: ActGroup, val title: StringResource) {
    PENDING_EMPLOYEE_SIGNATURE(ActGroup.PENDING_EMPLOYEE_SIGNATURE, R.string.act_groups_pending_employee_signature.toStringResource()),
    PENDING_COMPANY_SIGNATURE(ActGroup.PENDING_COMPANY_SIGNATURE, R.string.act_groups_pending_company_signature.toStringResource()),
    SIGNED(ActGroup.SIGNED, R.string.act_groups_signed.toStringResource()),
}
