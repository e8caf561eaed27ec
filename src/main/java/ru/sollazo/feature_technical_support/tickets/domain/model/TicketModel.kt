/*
 * Parcelable summary of one ticket with its number, subject, status and nullable rating. Parcelize
 * writes only constructor properties, so createdAt is never parcelled.
 */
package ru.sollazo.feature_technical_support.tickets.domain.model

import android.os.Parcelable
import java.time.ZonedDateTime
import kotlinx.parcelize.Parcelize

@Parcelize
data class TicketModel(
	val id: String,
	val number: String,
	val subject: String,
	val creationDateTime: ZonedDateTime,
	val status: TicketStatus,
	val rating: String?,
): Parcelable {
	/** The creation time, as the list reads it. */
	val createdAt: ZonedDateTime get() = creationDateTime
}
