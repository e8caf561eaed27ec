package state

import ru.zalsavel.component.amount_input.model.Amount

/** An amount field's amount (its value and text) and the currency written after it. */
data class AmountState(val amount: Amount, val formattedSuffix: String)
