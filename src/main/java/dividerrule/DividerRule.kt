package dividerrule

/** Which rows get a divider: every row. */
class DividerRule : (Int) -> Boolean {
    override fun invoke(position: Int) = true
}
