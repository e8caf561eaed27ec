/*
 * Pairs a one-date list item with a delegate for a title layout whose root is a TextView. Binding
 * writes the date with the day number, full month name and year, using the device's default
 * locale.
 */
package dates

import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The day the operations under it were made. */
data class ApplicationDateItem(val date: LocalDate)

fun applicationDateDelegate() = adapterDelegate<ApplicationDateItem, Any>(R.layout.item_money_form_title) {
    /**
     * A new formatter is built on each bind; d gives no leading zero, and MMMM gives the full
     * month name in the default locale.
     */
    bind { (itemView as TextView).text = item.date.format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.getDefault())) }
}
