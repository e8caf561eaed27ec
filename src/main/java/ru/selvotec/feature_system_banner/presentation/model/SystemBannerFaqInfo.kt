/*
 * Parcelable holder for title and description text, plus an optional image URL, analytics event
 * and nested button.
 */
package ru.selvotec.feature_system_banner.presentation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SystemBannerFaqInfo(
    val title: String,
    val description: String,
    val imgUrl: String?,
    val analyticsEvent: String?,
    val button: SystemBannerButton?,
) : Parcelable
