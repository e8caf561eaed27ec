package pages

import java.math.BigDecimal

/** The applications as a whole: the total of their amounts, when the server gives it. */
data class CurrentPage(val total: BigDecimal?)
