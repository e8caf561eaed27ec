/*
 * Parcelable suggestion text plus a city name, storable in Android Bundles.
 */
package ru.selvotec.feature_dadata_api.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CitySuggestionModel(
    val value: String,
    val city: String,
) : Parcelable
