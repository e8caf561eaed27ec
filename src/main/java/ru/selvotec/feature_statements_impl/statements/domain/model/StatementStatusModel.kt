/*
 * Lists the statement statuses, each pairing a string resource for its displayed title with a
 * lowercase value string. Some statuses share a title, and UNKNOWN holds -1 in place of a resource
 * id.
 */
package ru.selvotec.feature_statements_impl.statements.domain.model

import androidx.annotation.StringRes
import cards.baranka.R

@Suppress("MemberVisibilityCanBePrivate", "unused")
enum class StatementStatusModel(
    @StringRes val titleRes: Int,
    val value: String
) {
    STATUS_RECEIVED(R.string.statement_details_status_forming, "received"),
    STATUS_SIGNING(R.string.statement_details_status_need_to_sign, "signing"),
    STATUS_REJECTED(R.string.statement_details_status_rejected, "rejected"),
    /**
     * REVOKED shows the same title as REJECTED, and the pairs SIGNED/APPROVING and
     * APPROVED/PROCESSING also share titles.
     */
    STATUS_REVOKED(R.string.statement_details_status_rejected, "revoked"),
    STATUS_APPROVING(R.string.statement_details_status_approving, "approving"),
    STATUS_SIGNED(R.string.statement_details_status_approving, "signed"),
    STATUS_PROCESSING(R.string.statement_details_status_processing, "processing"),
    STATUS_APPROVED(R.string.statement_details_status_processing, "approved"),
    STATUS_COMPLETED(R.string.statement_details_status_completed, "completed"),

    /**
     * -1 is not a valid resource id, so the title of UNKNOWN must not be looked up as a string.
     */
    UNKNOWN(-1, "unknown")
}
