/*
 * Bundles the support topics, brand name and two API keys as a Parcelable, so it can travel
 * between Android components.
 */
package ru.sollazo.feature_technical_support.tickets.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TechSupportInfoModel(
	val topics: List<TopicModel>,
	val brandName: String,
	val apiKey: String,
	val channelApiKey: String,
) : Parcelable
