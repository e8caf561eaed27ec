/*
 * A one-method contract for sending events with extra string parameters.
 */
package reporting

/**
 * Sends ReportableEvents.
 */
interface EventReporter {
    fun send(event: ReportableEvent, params: Map<String, String>)
}
