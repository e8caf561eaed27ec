/*
 * Describes one vacation as read from JSON. The id and the two dates are required strings, while
 * the kind, status, confirmation notice, rescheduling statement and abilities may be null. Each
 * nested type is a small JSON object of its own and is decoded by its own adapter.
 */
package ru.selvotec.feature_vacations.vacations.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VacationResp(
    val id: String,
    @Json(name = "vacation_kind") val vacationKind: VacationKindResp?,
    @Json(name = "date_from") val dateFrom: String,
    @Json(name = "date_to") val dateTo: String,
    val status: StatusResp?,
    @Json(name = "confirmation_notice") val confirmationNotice: ConfirmationNoticeResp?,
    @Json(name = "rescheduling_statement") val reschedulingStatement: ReschedulingStatementResp?,
    val abilities: AbilitiesResp?,
) {
    @JsonClass(generateAdapter = true)
    data class VacationKindResp(val name: String)

    @JsonClass(generateAdapter = true)
    data class StatusResp(val title: String, val value: String)

    @JsonClass(generateAdapter = true)
    data class ConfirmationNoticeResp(@Json(name = "document_id") val documentId: String)

    @JsonClass(generateAdapter = true)
    data class ReschedulingStatementResp(@Json(name = "statement_id") val statementId: String)

    /**
     * Flags telling which actions are allowed on this vacation; both keys must be present in the
     * JSON.
     */
    @JsonClass(generateAdapter = true)
    data class AbilitiesResp(
        @Json(name = "can_confirm") val canConfirm: Boolean,
        @Json(name = "can_reschedule") val canReschedule: Boolean,
    )
}
