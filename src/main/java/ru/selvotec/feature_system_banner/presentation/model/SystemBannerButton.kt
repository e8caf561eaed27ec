/*
 * Parcelable holder for a title, a link and an optional analytics event string.
 */
package ru.selvotec.feature_system_banner.presentation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SystemBannerButton(
    val title: String,
    val link: String,
    val analyticsEvent: String?,
) : Parcelable
