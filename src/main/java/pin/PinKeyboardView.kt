package pin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridLayout
import android.widget.ImageButton
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.annotation.DrawableRes
import com.google.android.material.button.MaterialButton

/** A digit keyboard for a PIN: 1-9, 0 and a delete key. */
class PinKeyboardView(context: Context, attrs: AttributeSet?) : GridLayout(context, attrs) {

    private var listener: ((Int) -> Unit)? = null

    /** The bottom-left key's place, for a screen's own button. */
    val leftCustomButtonContainer = FrameLayout(context)
    private val deleteButton = ImageButton(context).apply { contentDescription = "Delete"; isEnabled = false }

    init {
        columnCount = 3
        (1..9).forEach { addView(key(it)) }
        addView(leftCustomButtonContainer)
        addView(key(0))
        addView(deleteButton)
    }

    fun setKeyboardClickListener(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    fun setDeleteButton(@DrawableRes icon: Int, listener: View.OnClickListener) {
        deleteButton.setImageResource(icon)
        deleteButton.setOnClickListener(listener)
        deleteButton.isEnabled = true
    }

    /** The bottom-right key: the icon, and what a tap does. */
    fun setEndKeyboard(@DrawableRes icon: Int, onClick: () -> Unit) = setDeleteButton(icon) { onClick() }

    /** A text button in the keyboard's style, for the bottom-left place. */
    fun makeLeftCustomButton(text: String, @StyleRes style: Int, onClick: () -> Unit): View =
        TextView(context).apply {
            this.text = text
            setTextAppearance(style)
            gravity = Gravity.CENTER
            setOnClickListener { onClick() }
        }

    private fun key(digit: Int) = MaterialButton(context, null, com.google.android.material.R.attr.borderlessButtonStyle).apply {
        text = digit.toString()
        textSize = 22f
        setOnClickListener { listener?.invoke(digit) }
    }
}
