/*
 * Keeps the typed PIN in text, redraws one dot view per digit after each change, and then hands
 * the whole text to the listener.
 */
package pin

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The PIN's digits as dots: filled for each digit typed. Tells its listener the digits after each change. */
class PinInputView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var digits = 0

    /** How many digits the PIN has. */
    var length: Int
        get() = digits
        /**
         * The JVM name keeps this setter from clashing with the setLength function, which it
         * calls.
         */
        @JvmName("putLength") set(value) = setLength(value)
    private var text = ""
    private var listener: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setLength(length: Int) {
        digits = length
        removeAllViews()
        // Rebuilding the dots keeps the typed text, and show then refills the new views from it.
        repeat(length) {
            addView(TextView(context).apply { textSize = 28f; setPadding(12, 0, 12, 0) })
        }
        show()
    }

    fun setOnTextChangesListener(listener: ((String) -> Unit)?) {
        this.listener = listener
    }

    fun onKeyClick(digit: Int) {
        // Ignores digits once the PIN is full, such as a fifth digit when length is 4. Unlike
        // onKeyboardClicked, it doesn't check isEnabled.
        if (text.length < digits) change(text + digit)
    }

    /** A keyboard's digit: typed while the field is enabled. */
    fun onKeyboardClicked(digit: Int) {
        if (isEnabled) onKeyClick(digit)
    }

    fun onDeleteClicked() {
        if (isEnabled) deleteLast()
    }

    fun deleteLast() {
        if (text.isNotEmpty()) change(text.dropLast(1))
    }

    fun reset() = change("")

    private fun change(value: String) {
        text = value
        show()
        listener?.invoke(value)
    }

    private fun show() {
        // For example, length 4 and text "12" show ●●○○.
        for (i in 0 until childCount) (getChildAt(i) as TextView).text = if (i < text.length) FILLED else EMPTY
    }

    private companion object {
        const val FILLED = "●"
        const val EMPTY = "○"
    }
}
