package ru.selvotec.core_utils

object TextUtils {
    /** A server's message as the text a screen shows. */
    fun formatMessage(text: String): StringResource = StringUtils.toResource(text.trim())

    /** A message as it is shown (trimmed). */
    fun normalize(text: String): StringResource = formatMessage(text)
}
