/*
 * Turns an edit field into a formatted money input: each text edit goes through the attached
 * watcher, and onTextEdited passes the text to the held amount state, writes back the formatted
 * text and reports value changes to one listener. setCurrency sets which characters can be typed
 * and the suffix, and onSelectionChanged keeps the cursor in front of that suffix. The state
 * starts at zero with empty text and an empty suffix, so nothing is clamped until some text has
 * been formatted.
 */
package ru.zalsavel.component.amount_input

import android.content.Context
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo

import com.google.android.material.textfield.TextInputEditText

import edittext.hideSoftKeyBoard
import edittext.showSoftKeyBoard

import formatting.currencyFormatter

import java.math.BigDecimal

import ru.zalsavel.component.amount_input.model.Amount
import ru.zalsavel.component.amount_input.model.AmountInputAction

import selection.SelectionRange

import slot.AvatarAccessorySlot

import state.AmountState

import extensions.hideKeyboard

import watcher.AmountInputWatcher

class AmountInputEditText(context: Context, attrs: AttributeSet?) :
    TextInputEditText(context, attrs) {

    private val textWatcher = AmountInputWatcher(editText = this)

    /**
     * Holds the current AmountState and the formatter; setCurrency replaces both the suffix and
     * the formatter.
     */
    private val amountState: AvatarAccessorySlot = AvatarAccessorySlot().apply {
        state = AmountState(Amount(BigDecimal.ZERO, ""), "")
        currencyFormatter = "".currencyFormatter
    }

    private var onValueChangeListener: ((Amount) -> Unit)? = null

    init {
        addTextChangedListener(textWatcher)
        inputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL) // numberDecimal
        onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                (view as AmountInputEditText).showSoftKeyBoard()
            } else {
                view.hideSoftKeyBoard()
            }
        }
        // Done is the default action; setInputAction can switch it to Next.
        imeOptions = EditorInfo.IME_ACTION_DONE
    }

    fun setOnValueChangeListener(listener: (Amount) -> Unit) {
        onValueChangeListener = listener
    }

    fun setInputAction(inputAction: AmountInputAction) {
        imeOptions = when (inputAction) {
            AmountInputAction.DONE -> EditorInfo.IME_ACTION_DONE
            AmountInputAction.NEXT -> EditorInfo.IME_ACTION_NEXT
        }
    }

    fun setCurrency(currency: String) {
        // Only digits, dot, comma, a non-breaking space and the currency's own characters can be
        // typed.
        setKeyListener(DigitsKeyListener.getInstance("0123456789.,\u00A0$currency"))
        // Keeps the current amount and replaces only the suffix.
        amountState.state = amountState.state.copy(formattedSuffix = currency)
        amountState.currencyFormatter = currency.currencyFormatter
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Called from the super constructor before the state is set up
        if (amountState == null) {
            super.onSelectionChanged(selStart, selEnd)
            return
        }
        val formattedTextValue: String = amountState.state.amount.formattedValue
        var withoutSuffix = false
        if (formattedTextValue.isNotEmpty()) {
            val suffixLength: Int = amountState.state.formattedSuffix.length
            // The editable end is the text length minus the suffix and one more character before
            // it. For example, "1 234 ₽" (7 characters) with suffix "₽" gives 5, so a selection
            // ending at 6 or 7 is pulled back.
            if (selEnd > formattedTextValue.length - (suffixLength + 1)) {
                withoutSuffix = true
            }
        }
        val selection = if (withoutSuffix) {
            // A bare cursor moves to that end; a range keeps its start and is cut at that end.
            SelectionRange(
                start = if (selStart == selEnd) (formattedTextValue.length -
                        (amountState.state.formattedSuffix.length + 1)) else selStart,
                end = (formattedTextValue.length - (amountState.state.formattedSuffix.length + 1)),
            )
        } else {
            SelectionRange(
                start = selStart,
                end = selEnd,
            )
        }
        if (withoutSuffix) {
            try {
                // setSelection calls this method again, and with the end now at the limit, that
                // call goes to super.
                setSelection(selection.start, selection.end)
            } catch (e: IndexOutOfBoundsException) {
                // The stored formatted text can be longer than the actual text, which puts the
                // position out of range; focus and the keyboard are dropped instead.
                clearFocus()
                hideKeyboard()
            }
        } else {
            super.onSelectionChanged(selection.start, selection.end)
        }
    }

    /** An edit of the text: it is written as the amount it holds, and a changed value is reported. */
    internal fun onTextEdited(text: String) {
        val result = amountState.change(text)
        if (result == ru.zalsavel.component.amount_input.model.AmountChangeResult.NO_CHANGES) return
        // Text is rewritten on both remaining results, but only VALUE_CHANGED reaches the
        // listener, so a reformat alone stays silent.
        setTextIfChanged(amountState.state.amount.formattedValue)
        if (result == ru.zalsavel.component.amount_input.model.AmountChangeResult.VALUE_CHANGED) onValueChangeListener?.invoke(amountState.state.amount)
    }

    fun setTextIfChanged(text: String) {
        // Skipping equal text keeps setText from notifying the text watchers and moving the cursor
        // for nothing.
        if (getText()?.toString() != text) {
            setText(text)
        }
    }
}
