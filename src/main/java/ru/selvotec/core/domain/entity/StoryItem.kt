/*
 * Parcelable single story with title, description, preview and detail images. isLiked and button
 * may be null.
 */
package ru.selvotec.core.domain.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class StoryItem(
    val id: Long,
    val title: String,
    val description: String,
    val preview: String,
    val detailPicture: String,
    val isLiked: Boolean?,
    val button: String?,
) : Parcelable
