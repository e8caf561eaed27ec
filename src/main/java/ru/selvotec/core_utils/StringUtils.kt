/*
 * Wraps a string as a ready TextResource for UI text.
 */
package ru.selvotec.core_utils

object StringUtils {
    fun toResource(text: String): StringResource = StringResource.TextResource(text)
}
