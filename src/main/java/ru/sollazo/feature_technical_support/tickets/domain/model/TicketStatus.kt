/*
 * Ticket states, each paired with the lowercase string held in value.
 */
package ru.sollazo.feature_technical_support.tickets.domain.model

enum class TicketStatus(val value: String) {
	OPEN("open"),
	CLOSED("closed"),
	WAITING("waiting"),
	UNKNOWN("unknown")
}
