package logging

import timber.log.Timber

/** The debug log: `Logger.log(Logger.withTag(tag, message, value))`. */
object Logger {
    /** A line of the log under its tag. */
    data class Line(val tag: String, val message: String)

    fun withTag(tag: String, message: String, value: Any?) = Line(tag, "$message$value")

    fun log(line: Line) = Timber.tag(line.tag).d(line.message)

    /** An error line. */
    fun e(message: String) = Timber.e(message)
}
