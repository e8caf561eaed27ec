/*
 * Parcelable latitude and longitude pair, stored as doubles.
 */
package ru.selvotec.core.domain.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CoordinatesModel(
    val lat: Double,
    val lon: Double
) : Parcelable
