/*
 * Form field rows for diffing. Each row is identified by its code within its own type, and its
 * content is unchanged only when every field is equal.
 */
package inputs

import diff.DiffItem
import java.time.LocalDate
import ru.selvotec.core_utils.StringResource

/** A one-line text field. */
data class InputItem(val code: String, val text: String, val title: StringResource, val isEnabled: Boolean) : DiffItem {
    /**
     * A text field and a number field with the same code are different rows, because the type is
     * checked first.
     */
    override fun areItemsTheSame(other: DiffItem) = other is InputItem && other.code == code
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A number field. */
data class NumberItem(val code: String, val text: String, val title: StringResource, val isEnabled: Boolean) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is NumberItem && other.code == code
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A day field: a tap opens the calendar. */
data class DatePickerItem(val code: String, val date: LocalDate?, val title: StringResource, val isEnabled: Boolean) : DiffItem {
    /**
     * date is null until a day is picked, and equality compares it like the other fields.
     */
    override fun areItemsTheSame(other: DiffItem) = other is DatePickerItem && other.code == code
    override fun areContentsTheSame(other: DiffItem) = other == this
}
