/*
 * Parcelable support topic holding an id, a name and its welcome text.
 */
package ru.sollazo.feature_technical_support.tickets.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TopicModel(
	val id: String,
	val name: String,
	val welcomeText: String
): Parcelable
