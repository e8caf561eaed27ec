package logging

/** A debug line: the tag, the message and the value. */
object LogFormatter {
    fun format(logger: Logger, tag: String, message: String, value: Any?) = logger.withTag(tag, message, value)
}
