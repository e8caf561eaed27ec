package com.vk.push.common

/**
 * Push SDK logger; createLogger gives a child logger for a nested tag.
 */
interface Logger {
    fun debug(message: String, tr: Throwable? = null)

    fun error(message: String, tr: Throwable? = null)

    fun info(message: String, tr: Throwable? = null)

    fun verbose(message: String, tr: Throwable? = null)

    fun warn(message: String, tr: Throwable? = null)

    fun createLogger(tag: String): Logger
}
