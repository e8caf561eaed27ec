/*
 * Sends each level to android.util.Log under one tag. createLogger makes a child logger whose tag
 * is parent:child, e.g. "Push" and "Token" give "Push:Token", or just the child tag when this
 * logger has none.
 */
package com.vk.push.common

import android.util.Log

internal class DefaultLogger(
    private val tag: String? = null
) : Logger {

    override fun debug(message: String, tr: Throwable?) {
        Log.d(tag, message, tr)
    }

    override fun error(message: String, tr: Throwable?) {
        Log.e(tag, message, tr)
    }

    override fun info(message: String, tr: Throwable?) {
        Log.i(tag, message, tr)
    }

    override fun verbose(message: String, tr: Throwable?) {
        Log.v(tag, message, tr)
    }

    override fun warn(message: String, tr: Throwable?) {
        Log.w(tag, message, tr)
    }

    override fun createLogger(tag: String): Logger {
        val loggerTag = if (this.tag == null) {
            tag
        } else {
            "${this.tag}:$tag"
        }
        return DefaultLogger(loggerTag)
    }
}
