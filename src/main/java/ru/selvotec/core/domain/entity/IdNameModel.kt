/*
 * Parcelable id and title pair, both stored as strings.
 */
package ru.selvotec.core.domain.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class IdNameModel(
    val id: String,
    val title: String
) : Parcelable
