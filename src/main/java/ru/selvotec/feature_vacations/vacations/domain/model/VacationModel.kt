package ru.selvotec.feature_vacations.vacations.domain.model

import java.time.LocalDate

/**
 * A vacation: its kind's name, its dates, its status's title, the notice the user confirms it with (a document), and
 * whether it can be confirmed or moved.
 */
data class VacationModel(
    val id: String,
    val name: String,
    val startDate: LocalDate,
    val endDate: LocalDate,
    val status: String,
    val confirmationDocumentId: String?,
    val canConfirm: Boolean,
    val canReschedule: Boolean,
)
