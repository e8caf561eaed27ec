package pin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.Space
import androidx.annotation.DrawableRes
import com.google.android.material.button.MaterialButton

/** A digit keyboard for a PIN: 1-9, 0 and a delete key. */
class PinKeyboardView(context: Context, attrs: AttributeSet?) : GridLayout(context, attrs) {

    private var listener: ((Int) -> Unit)? = null
    private val deleteButton = ImageButton(context).apply { contentDescription = "Delete"; isEnabled = false }

    init {
        columnCount = 3
        (1..9).forEach { addView(key(it)) }
        addView(Space(context))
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

    private fun key(digit: Int) = MaterialButton(context, null, com.google.android.material.R.attr.borderlessButtonStyle).apply {
        text = digit.toString()
        textSize = 22f
        setOnClickListener { listener?.invoke(digit) }
    }
}
