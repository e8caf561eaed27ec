package slot

import formatting.CurrencyFormatter
import ru.zalsavel.component.amount_input.model.Amount
import ru.zalsavel.component.amount_input.model.AmountChangeResult
import state.AmountState

/** An amount field's state and the formatter of its currency; a typed text changes them. */
class AvatarAccessorySlot {
    lateinit var state: AmountState
    lateinit var currencyFormatter: CurrencyFormatter

    /** Takes a typed text: whether the value changed, only its text, or nothing. */
    fun change(text: String): AmountChangeResult {
        val value = currencyFormatter.parse(text)
        val formatted = value?.let { currencyFormatter.format(it) }.orEmpty()
        val old = state.amount
        if (formatted == old.formattedValue && formatted == text) return AmountChangeResult.NO_CHANGES
        state = state.copy(amount = Amount(value ?: java.math.BigDecimal.ZERO, formatted))
        return if (old.value.compareTo(state.amount.value) != 0) AmountChangeResult.VALUE_CHANGED else AmountChangeResult.TEXT_CHANGED
    }
}
