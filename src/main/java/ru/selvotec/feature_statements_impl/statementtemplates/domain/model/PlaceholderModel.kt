/*
 * Parcelable value holding one placeholder's code, kind, description and title for templates.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlaceholderModel(
    val code: String,
    val type: PlaceholderType,
    val description: String,
    val title: String,
) : Parcelable
