package ru.selvotec.core_utils

/** A server's message as a screen shows it. */
fun toUiText(message: String): StringResource = StringResource.TextResource(message)

/** The text as a screen shows it. */
fun String.format(): StringResource = StringResource.TextResource(this)

/** A text the screen shows as it is. */
fun requireUiString(text: String): StringResource = StringResource.TextResource(text)

/** A server's message as the text a screen shows. */
fun TextUtils.toText(text: String): StringResource = formatMessage(text)
