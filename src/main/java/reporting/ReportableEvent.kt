package reporting

/**
 * A metric event: where it goes (project), what it is (label) and its group (tag).
 */
interface ReportableEvent {
    val project: String
    val label: String
    val tag: String
}
