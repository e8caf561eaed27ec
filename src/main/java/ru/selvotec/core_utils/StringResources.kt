package ru.selvotec.core_utils

import androidx.annotation.StringRes

/** A string resource as UI text. */
fun stringResource(@StringRes id: Int): StringResource = StringResource.IntResource(id)
