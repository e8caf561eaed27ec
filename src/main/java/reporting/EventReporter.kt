package reporting

/**
 * Sends ReportableEvents.
 */
interface EventReporter
