package ru.selvotec.feature_vacations.vacations.presentation.list.mvi

import ru.selvotec.feature_documents_api.domain.model.SignDocument
import ru.selvotec.feature_vacations.vacations.domain.model.VacationModel

/** What the vacations screen asks its view to do. */
sealed class VacationsEffect {
    object OpenCompanyChooser : VacationsEffect()
    object OpenNotifications : VacationsEffect()
    data class OpenVacation(val vacation: VacationModel) : VacationsEffect()
    data class EditVacation(val vacation: VacationModel) : VacationsEffect()
    /** A vacation's notice (the document the user confirms it with). */
    data class OpenDocument(val document: SignDocument) : VacationsEffect()
}
