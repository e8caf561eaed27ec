package analytics

/**
 * An analytics event: where it goes (project), what it is (label) and its optional group (tag).
 */
interface EventDescription {
    val project: String
    val label: String
    val tag: String?
}
