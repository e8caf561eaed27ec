package ru.selvotec.feature_vacations.vacations.presentation.rescheduling.mvi

/** What the rescheduling screen does next. */
sealed class VacationReschedulingEffect {
    /** The new dates were sent. */
    object Rescheduled : VacationReschedulingEffect()
}
