/*
 * Drops every message at every level, and createLogger returns this same instance, so derived
 * loggers are silent as well.
 */
package com.vk.push.common

internal class EmptyLogger : Logger {
    override fun debug(message: String, throwable: Throwable?) = Unit

    override fun warn(message: String, throwable: Throwable?) = Unit

    override fun info(message: String, throwable: Throwable?) = Unit

    override fun error(message: String, throwable: Throwable?) = Unit

    override fun verbose(message: String, throwable: Throwable?) = Unit

    override fun createLogger(tag: String): Logger = this
}
