/*
 * Parcelable story group that carries its story items. Only viewed is a var, so it can be changed
 * in place on an existing instance.
 */
package ru.selvotec.core.domain.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class StoryGroup(
    val id: Long,
    val title: String,
    val preview: String,
    val stories: List<StoryItem>,
    var viewed: Boolean
) : Parcelable
