package ru.selvotec.feature_vacations.vacations.presentation.list.mvi

import ru.selvotec.feature_vacations.vacations.domain.model.VacationModel

/** What the vacations screen asks its view to do. */
sealed class VacationsEffect {
    object OpenCompanyChooser : VacationsEffect()
    object OpenNotifications : VacationsEffect()
    data class OpenVacation(val vacation: VacationModel) : VacationsEffect()
    data class EditVacation(val vacation: VacationModel) : VacationsEffect()
}
