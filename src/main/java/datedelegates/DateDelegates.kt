/*
 * Builds a list row for a date form item that shows its title and formatted date. Tapping an
 * enabled row opens a MaterialDatePicker, preset to the item's date when there is one. Confirming
 * sends the item's code and the picked epoch-millisecond value to onDate, and the row does not
 * change its own text.
 */
package datedelegates

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentManager
import cards.baranka.R
import com.google.android.material.datepicker.MaterialDatePicker
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import inputs.DatePickerItem
import ru.selvotec.core.data.DateConversion
import ru.selvotec.core_utils.resolveString
import java.time.ZoneOffset
import utils.toFormattedString

/** A day field with its [icon]: a tap opens the calendar (in [fragmentManager]); the day is sent as (code, epoch ms). */
fun dateInputDelegate(@DrawableRes icon: Int, fragmentManager: () -> FragmentManager, onDate: (String, Long) -> Unit) =
    adapterDelegate<DatePickerItem, DiffItem>(R.layout.item_form_date) {
        val title = itemView.findViewById<TextView>(R.id.tvFormDateTitle)
        val value = itemView.findViewById<TextView>(R.id.tvFormDateValue)
        // Puts the icon at the end side of the value text, mirrored for right-to-left layouts;
        // zeros mean no drawable on the other sides.
        value.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
        itemView.setOnClickListener {
            // A tap on a disabled item opens nothing.
            if (!item.isEnabled) return@setOnClickListener
            val picker = MaterialDatePicker.Builder.datePicker()
                .apply { item.date?.let { setSelection(it.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()) } }
                .build()
            // The code is read at tap time, so the callback reports the item this row held when
            // opened, even if the row is rebound before confirmation.
            val code = item.code
            picker.addOnPositiveButtonClickListener { onDate(code, it) }
            picker.show(fragmentManager(), code)
        }
        bind {
            title.text = context.resolveString(item.title)
            // With no date the value text is empty rather than left with a recycled row's old
            // text.
            value.text = item.date?.toFormattedString(DateConversion.DISPLAY_DATE).orEmpty()
        }
    }
