/*
 * A numeric Material text field that shows an amount with grouped thousands, at most two fraction
 * digits and an optional currency suffix, and publishes the bare value after each change. Input
 * first passes DecimalInputFilter, which accepts, trims or rejects each edit. TextChangeWatcher
 * then reformats the accepted text in afterTextChanged and restores the cursor from positions
 * noted in beforeTextChanged and onTextChanged. It sends the value without suffix and whitespace
 * either to the set OnValueChangeListener or to textFlowState. The suffix comes from CurrencyPref
 * at construction, and onSelectionChanged keeps the caret in front of it.
 */
package ru.selvotec.core.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText

import logging.Logger

import kotlinx.coroutines.flow.MutableStateFlow

import java.math.BigDecimal
import java.util.Locale
import java.util.regex.Pattern

import model.SumItem

import adapter.AdapterBinding

import ru.selvotec.core.data.prefs.CurrencyPref

import widget.FocusChangeListener

import callback.SumChangeHandler

class AppTextInputEditText : TextInputEditText {

    /**
     * Set through setOnValueChangeListener; when non-null, publishValue sends values here instead
     * of to textFlowState, casting it to SumChangeHandler.
     */
    internal var valueChangeListener: OnValueChangeListener? = null
    /**
     * Currency symbol with a leading space, or null when no symbol is set; removeWhitespace, the
     * watcher and onSelectionChanged all read it.
     */
    private var currencySuffix: String? = null
    /**
     * Suffix in force before the last setCurrency call; onTextChanged uses it to measure the
     * previous text length.
     */
    private var previousCurrencySuffix: String? = null

    /**
     * Latest cleaned value, updated only while no value-change listener is set; starts empty.
     */
    val textFlowState: MutableStateFlow<String> = MutableStateFlow("")

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Adds the stored currency symbol, if any, as the suffix.
        CurrencyPref.symbol?.let { this.setCurrency(it) }

        setOnFocusChangeListener(FocusChangeListener(this))

        // Digits with a decimal point; the filter below also turns typed commas into points.
        inputType = InputType.TYPE_CLASS_NUMBER.or(InputType.TYPE_NUMBER_FLAG_DECIMAL)
        val filters = arrayOf(DecimalInputFilter(13))
        // Builds a new array holding the existing filters followed by the decimal filter, so
        // filters set from XML are kept.
        this.filters = arrayOfNulls<InputFilter>(this.filters.size + filters.size).apply {
            System.arraycopy(this@AppTextInputEditText.filters, 0, this, 0, this@AppTextInputEditText.filters.size)
            System.arraycopy(filters, 0, this, this@AppTextInputEditText.filters.size, filters.size)
        }
        addTextChangedListener(TextChangeWatcher())
    }

    /**
     * Removes every occurrence of the current suffix first, then all regex whitespace characters;
     * e.g. "1 234 X" with suffix " X" gives "1234".
     */
    fun removeWhitespace(src: String): String {

        val pattern: Pattern
        return if (currencySuffix != null) {
            val sourceClean = src.replace(currencySuffix!!, "")
            pattern = Pattern.compile("\\s")
            pattern.matcher(sourceClean).replaceAll("")
        } else {
            pattern = Pattern.compile("\\s")
            pattern.matcher(src).replaceAll("")
        }
    }


    /**
     * Stores the new suffix and rewrites the text: swaps the old suffix for the new one, appends
     * the new one to text that had none, or strips the old one when the symbol is empty.
     */
    private fun setCurrency(currency: String) {
        Logger.d("currency is $currency")
        previousCurrencySuffix = currencySuffix
        if (!TextUtils.isEmpty(currency)) {
            currencySuffix = " $currency"
            // Text shorter than the old suffix cannot contain it, so only the stored suffix
            // changes.
            if (previousCurrencySuffix != null && text != null && text!!.length < previousCurrencySuffix!!.length) {
                return
            }
            if (previousCurrencySuffix != null && this.text != null) {
                this.setText(this.text.toString().replace(previousCurrencySuffix!!, currencySuffix!!))
            } else if (previousCurrencySuffix == null && this.text != null && this.text!!.isNotEmpty()) {
                // Empty text gets no suffix, so an untouched field stays empty.
                this.setText(this.text.toString() + currencySuffix!!)
            }
        } else {
            currencySuffix = null
            if (previousCurrencySuffix != null && this.text != null) {
                this.setText(this.text.toString().replace(previousCurrencySuffix!!, ""))
            }
        }
    }

    /**
     * Current text without suffix and whitespace; compared with incoming values in
     * setTextIfChanged.
     */
    private val currentValue: String
        get() = removeWhitespace(text?.toString() ?: "")

    // Keeps the selection out of the currency suffix
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val value = text?.toString() ?: ""
        val suffix = currencySuffix
        // Acts only when the selection end lies beyond the text length minus the suffix length.
        if (suffix != null && value.isNotEmpty() && selEnd > value.length - suffix.length) {
            var start = selStart
            val end: Int
            // Example: "100 X" with suffix " X" and caret at 5 gives setSelection(3, 3), right
            // after the last digit; a range keeps its start and ends at 3.
            if (value.length >= suffix.length) {
                if (start == selEnd) {
                    start = value.length - suffix.length
                }
                end = value.length - suffix.length
            } else {
                if (start == selEnd) {
                    start = value.length - 1
                }
                end = value.length - 1
            }
            setSelection(start, end)
            // Skips the superclass call for the selection that was replaced.
            return
        }
        super.onSelectionChanged(selStart, selEnd)
    }

    fun setOnValueChangeListener(listener: OnValueChangeListener?) {
        valueChangeListener = listener
    }

    /**
     * Skips setText when the value equals the cleaned current text, or when the field is empty and
     * the value is "0" (&& binds tighter than ||), so a zero leaves a blank field blank.
     */
    fun setTextIfChanged(text: String) {
        val current = currentValue
        if (current.isEmpty() && text == BigDecimal.ZERO.toString() || current == text) {
            return
        }
        setText(text)
    }


    /**
     * Keeps the whole field, after commas become points and whitespace is removed, to at most
     * maxIntegerDigits integer digits and two fraction digits, followed only by non-digits such as
     * the suffix.
     */
    private class DecimalInputFilter(maxIntegerDigits: Int) : InputFilter {

        private val numberPattern: Pattern
        private val maxIntegerDigits: Int
        private val maxFractionDigits = 2

        /**
         * Smth like 2-3 digits number have 13 digits and 2 after point at defaults =(
         */
        init {
            this.maxIntegerDigits = maxIntegerDigits
            // With 13 this gives a possessive run of up to 13 digits, an optional point with up to
            // two digits, then any non-digit tail.
            val strPattern = String.format("\\d{0,%s}+(\\.\\d{0,%s})?(\\D)*", this.maxIntegerDigits, maxFractionDigits)
            numberPattern = Pattern.compile(strPattern)
        }

        override fun filter(sourceC: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val changeSource = sourceC.subSequence(start, end).toString().replace(",", ".")
            val sumPreifx = dest.subSequence(0, dstart)
            val sumPostfix = dest.subSequence(dend, dest.length)
            // Rebuilds the text as it would be after the edit, so it is tested as a whole.
            val actualFieldString = sumPreifx.toString() + changeSource + sumPostfix.toString()

            val pattern = Pattern.compile("\\s")
            val matcher = pattern.matcher(actualFieldString)
            val sourceNoEmpty = matcher.replaceAll("")

            if (numberPattern.matcher(sourceNoEmpty).matches()) {
                // Accepts the edit, returning the source with commas turned into points.
                return changeSource
            }

            // An empty source is a deletion; returning the removed range keeps text that would no
            // longer match.
            if (TextUtils.isEmpty(sourceC)) {
                return dest.subSequence(dstart, dend)
            }

            val excludePoint = Pattern.compile("[^.\\d]")
            val excludePointText = excludePoint.matcher(changeSource).replaceAll("")
            // A source holding anything besides digits and points is retried with only those, e.g.
            // pasted "1a2" becomes "12".
            return if (excludePointText.length != changeSource.length) {
                filter(excludePointText, 0, excludePointText.length, dest, dstart, dend)
            } else {

                // Index of the source's last character; each retry drops one character from the
                // end.
                val sourceLength = excludePointText.length - 1

                // Splits the whole would-be text on every point; only the first two pieces are
                // checked.
                val splitter = Pattern.compile("\\.")
                val matcher1 = splitter.matcher(sourceNoEmpty)
                val alphLength: MutableList<String>
                if (matcher1.find()) {
                    alphLength = ArrayList(10)
                    var strIndex = 0
                    do {
                        alphLength.add(sourceNoEmpty.subSequence(strIndex, matcher1.start()).toString())
                        strIndex = matcher1.end()
                    } while (matcher1.find())
                    alphLength.add(sourceNoEmpty.subSequence(strIndex, sourceNoEmpty.length).toString())
                } else {
                    alphLength = mutableListOf(sourceNoEmpty)
                }

                val splitData = alphLength.toTypedArray<String>()

                if (splitData.size == 1) {
                    val integerPart = splitData[0]
                    // Too many integer digits with more than one source character: retry without
                    // the last one; otherwise reject with "".
                    if (sourceLength > 0 && integerPart.length > maxIntegerDigits) {
                        filter(excludePointText.subSequence(0, sourceLength), 0, sourceLength, dest, dstart, dend)
                    } else ""
                } else {
                    val integerPart = splitData[0]
                    val tailing = splitData[1]
                    // Example: dest "123.4" with "56" typed at the end gives fraction "456"; the
                    // retry with "5" yields "123.45", which matches, so "5" is inserted.
                    if (sourceLength > 0 && (integerPart.length > maxIntegerDigits || tailing.length > maxFractionDigits)) {
                        filter(excludePointText.subSequence(0, sourceLength), 0, sourceLength, dest, dstart, dend)
                    } else ""
                }
            }
        }
    }

    /**
     * beforeTextChanged and onTextChanged record what afterTextChanged needs to reformat the text
     * and put the cursor back.
     */
    private inner class TextChangeWatcher : TextWatcher {

        /**
         * Cursor position in the raw edited text, set in onTextChanged.
         */
        private var cursorPosition: Int = 0
        /**
         * Full text length, suffix included, at the last length change.
         */
        private var previousLength: Int = 0
        /**
         * Index of a deleted code point 160 character, or -1 after any other edit.
         */
        private var nbspIndex: Int = 0

        /**
         * Sends the value stripped of suffix and whitespace to the handler or to textFlowState,
         * not both.
         */
        private fun publishValue(value: String) {

            val trimmedValue = removeWhitespace(value)
            val listener = valueChangeListener
            if (listener != null) { // тогда нужно паблишить на хендлер
                val handler = listener as SumChangeHandler
                val onSumChange = handler.onSumChange as (Any?, String) -> Unit
                val binding = handler.binding as AdapterBinding
                // The handler gets the key of the SumItem currently bound to its adapter binding,
                // with the cleaned value.
                onSumChange((binding.current() as SumItem).key, trimmedValue)
            }
            else { // тогда нужно паблишить на textFlowState
                Logger.d("trimmedValue $trimmedValue")
                textFlowState.value = trimmedValue
            }
        }

        override fun afterTextChanged(s: Editable) {
            val length = s.length
            // Empty text only publishes an empty value, without touching the view.
            if (length > 0) {
                // Detaching stops the setText below from re-entering this method; it is attached
                // again at the end.
                removeTextChangedListener(this)

                // After a single code point 160 at index n > 0 was deleted, the character at n - 1
                // is removed too, taking the digit before it.
                val removeNbsp: String = if (nbspIndex > 0) {
                    val sb = StringBuilder(s)
                    sb.deleteCharAt(nbspIndex - 1)
                    sb.toString()
                } else s.toString()

                val presave = removeWhitespace(removeNbsp)

                // If nothing is left after cleaning, the raw text is published, which publishValue
                // cleans to an empty value, with no reformatting.
                if (presave.isNotEmpty()) {
                    val withoutSymbol = presave.replace(currencySuffix ?: "", "")

                    val decimalPointPosition = withoutSymbol.indexOf(".")
                    val fractionPart = if (decimalPointPosition >= 0) withoutSymbol.substring(decimalPointPosition + 1) else ""
                    // A leading point gets integer part "0", so ".5" becomes "0.5".
                    val integerPart = if (decimalPointPosition > 0)
                        withoutSymbol.substring(0, decimalPointPosition) else
                        when (decimalPointPosition) {
                            -1 -> withoutSymbol
                            0 -> "0"
                            else -> withoutSymbol
                        }

                    // Groups integer digits with the ru-RU separator, then re-adds fraction and
                    // suffix; e.g. "12345.5" becomes 12, separator, "345.5" plus the suffix.
                    val value = String.format(ruLocale, "%,d", integerPart.toLong()) +
                            (if (decimalPointPosition >= 0) ".$fractionPart" else "") + (currencySuffix ?: "")

                    publishValue(value)
                    setText(value)
                    // Shifts the remembered cursor by the length change from formatting, e.g.
                    // cursor 4 in "1234" becomes 4 - (4 - 5) = 5 after one separator is added;
                    // clamped at 0.
                    var cursorPositionCorrected = cursorPosition - (s.length - value.length)
                    if (cursorPositionCorrected < 0) {
                        cursorPositionCorrected = 0
                    }

                    setSelection(cursorPositionCorrected)
                } else publishValue(s.toString())

                addTextChangedListener(this)
            } else if (s.isEmpty()) publishValue("")
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Reset on every edit so only the edit just made can mark a deletion.
            nbspIndex = -1
            // Marks a deletion of exactly one character whose code point is 160.
            if (after == 0 && count == 1
                && Character.codePointAt(s, start) == 160) {
                nbspIndex = start
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Lengths are compared without the suffix, so a suffix swap by setCurrency alone
            // leaves the stored cursor as is.
            val textLength = s.toString().length - (currencySuffix?.length ?: 0)
            val previousTextLength = previousLength - (previousCurrencySuffix?.length ?: currencySuffix?.length ?: 0)

            if (textLength != previousTextLength) {
                // The cursor goes after the inserted text; when that text includes the suffix, it
                // goes after the inserted text minus the suffix.
                var cursorPositionRaw = start + count

                currencySuffix?.let { suffix ->
                    if (s.subSequence(start, start + count).toString().contains(suffix)) {
                        cursorPositionRaw = start + s.subSequence(start, start + count).toString().replace(suffix, "").length
                    }
                }

                // Updated only when the length without suffix changes.
                previousLength = s.length
                cursorPosition = cursorPositionRaw
            }
        }


    }


    /**
     * Marker type with no members; publishValue casts any set listener to SumChangeHandler.
     */
    interface OnValueChangeListener

    companion object {

        /**
         * Fixed Russian locale for digit grouping, whatever the device locale is.
         */
        private val ruLocale = Locale("ru", "RU")
    }
}
