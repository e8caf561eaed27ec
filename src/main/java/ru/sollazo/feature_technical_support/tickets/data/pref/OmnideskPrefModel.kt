package ru.sollazo.feature_technical_support.tickets.data.pref

import v4.PreferenceModel

/**
 * A single object, so all three values are shared by every caller.
 */
internal object OmnideskPrefModel : PreferenceModel() {
	var apiKey by stringPref()
	var stuffEmail by stringPref()
	/**
	 * Stored as text, the same type as TicketMessageModel.id.
	 */
	var lastSeenMessageId by stringPref()
}
