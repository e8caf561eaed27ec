/*
 * Parcelable icon source: either a local drawable resource id or a URL string.
 */
package ru.selvotec.core.presentation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

sealed interface IconResource : Parcelable {
    @Parcelize
    data class IntDrawableSource(val value: Int) : IconResource

    @Parcelize
    data class UrlSource(val value: String) : IconResource
}
