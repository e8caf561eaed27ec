package ru.selvotec.core_utils

import android.content.Context

/** The text of [resource] (its string resource with its arguments, or the ready text). */
fun Context.resolve(resource: StringResource): String = resolveString(resource)
