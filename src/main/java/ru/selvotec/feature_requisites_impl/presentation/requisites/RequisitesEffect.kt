/*
 * Commands the requisites screen sends once to its view, each carrying only what the view needs,
 * such as a requisite's type, id or info, or a bottom menu's title, rows and request key.
 */
package ru.selvotec.feature_requisites_impl.presentation.requisites

import ru.selvotec.core.presentation.dialog.menu.model.BottomMenuItem
import ru.selvotec.core_utils.StringResource
import ru.selvotec.feature_requisites_api.domain.model.RequisiteType
import ru.selvotec.feature_requisites_impl.domain.model.RequisiteInfoModel

sealed class RequisitesEffect {
    data class OpenRequisiteCreation(val requisiteType: RequisiteType) : RequisitesEffect()
    data class ShowBottomMenu(val requestId: String, val title: StringResource, val items: List<BottomMenuItem>) : RequisitesEffect()
    data class ShowAlert(val title: String, val message: String) : RequisitesEffect()
    data class OpenRequisiteInfo(val info: RequisiteInfoModel) : RequisitesEffect()
    data class ConfirmDelete(val id: Long) : RequisitesEffect()
    data class OpenBankCardCreation(val isFirstRequisite: Boolean) : RequisitesEffect()
}

/**
 * Both names refer to the same type.
 */
typealias RequisitesSideEffect = RequisitesEffect
