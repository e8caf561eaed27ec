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

    private var tag = "Logger"

    /** The tag of the lines logged next. */
    fun tag(tag: String) {
        this.tag = tag
    }

    fun log(message: String) = Timber.tag(tag).d(message)

    fun print(message: String) = Timber.tag(tag).d(message)

    /** A debug line of the log. */
    fun d(message: String) = Timber.d(message)
}
