package termsdata

/** The terms shown before any come: none. */
object TermsDefaults {
    val EMPTY: List<String> = emptyList()
}
