package formatting

import ru.selvotec.feature_documents_impl.payslips.data.model.PayslipRes
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale

/** A payslip's title: its month and year, then its employer, e.g. "March 2024, Agent". */
object PayslipFormatter {
    fun format(payslip: PayslipRes): String {
        val period = YearMonth.of(payslip.periodYear, payslip.periodMonth)
        val month = period.month.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault()).replaceFirstChar { it.uppercase() }
        return listOfNotNull("$month ${period.year}", payslip.agent.name).joinToString(", ")
    }
}
