package ru.selvotec.core_utils

/** A server's error message as a screen shows it. */
fun formatErrorMessage(message: String): StringResource = TextUtils.formatMessage(message)
