/*
 * Parcelable content for an informational message: an optional icon, a tint color, texts and a
 * button label, plus a flag for the rate-app dialog.
 */
package ru.selvotec.core.presentation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import ru.selvotec.core_utils.StringResource

@Parcelize
data class InfoMessageModel(
    val icon: IconResource?,
    val iconTintColor: Int,
    val title: StringResource?,
    val messageTitle: StringResource?,
    val messageSubtitle: StringResource?,
    val buttonText: StringResource?,
    val isRateAppDialogEnabled: Boolean,
) : Parcelable
