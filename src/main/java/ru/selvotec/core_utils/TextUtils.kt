package ru.selvotec.core_utils

object TextUtils {
    /** A server's message as the text a screen shows. */
    fun formatMessage(text: String): StringResource = StringUtils.toResource(text.trim())

    /** A server's message as a screen shows it: without the spaces around it. */
    fun normalize(text: String): String = text.trim()
}
