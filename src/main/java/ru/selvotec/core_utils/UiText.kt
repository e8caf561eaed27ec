package ru.selvotec.core_utils

/** A server's message as a screen shows it. */
fun toUiText(message: String): StringResource = StringResource.TextResource(message)

/** The text as a screen shows it. */
fun String.format(): StringResource = StringResource.TextResource(this)
