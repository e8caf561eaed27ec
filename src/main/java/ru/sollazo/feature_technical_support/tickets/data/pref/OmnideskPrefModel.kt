/*
 * Persists three strings, apiKey, stuffEmail and lastSeenMessageId, in Kotpref preferences, so
 * they outlive the process.
 */
package ru.sollazo.feature_technical_support.tickets.data.pref

import com.chibatching.kotpref.KotprefModel

internal object OmnideskPrefModel : KotprefModel() {
	var apiKey by stringPref()
	var stuffEmail by stringPref()
	var lastSeenMessageId by stringPref()
}
