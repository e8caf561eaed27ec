package cards.baranka.presentation.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The button that goes on to the next step of a screen; [setListener] gets its taps. */
class ProceedButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    fun setListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }
}
