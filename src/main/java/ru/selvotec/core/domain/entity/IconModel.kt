/*
 * Parcelable icon with an optional url and an overlay flag.
 */
package ru.selvotec.core.domain.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class IconModel(
    val url: String?,
    val overlay: Boolean
) : Parcelable
