/*
 * Parcelable street suggestion with its display text and street name, plus coordinates that may be
 * null.
 */
package ru.selvotec.feature_dadata_api.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.selvotec.core.domain.entity.CoordinatesModel

@Parcelize
data class StreetSuggestionModel(
    val value: String,
    val street: String,
    val coordinates: CoordinatesModel?,
) : Parcelable
