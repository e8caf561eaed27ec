/*
 * Icon source that is either a drawable resource id or a URL string, each parcelled through
 * Parcelize.
 */
package ru.zalsavel.core.presentation.model

import android.os.Parcelable

import androidx.annotation.DrawableRes

import kotlinx.parcelize.Parcelize

sealed interface IconResource : Parcelable {

  @Parcelize
  data class IntDrawableSource(@DrawableRes val value: Int) : IconResource

  @Parcelize
  data class UrlSource(val value: String) : IconResource
}
