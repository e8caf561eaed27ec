package cards.baranka.presentation.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import cards.baranka.R

/**
 * A progress over the whole screen: a dimmed layer with a spinner in the middle that takes every
 * touch while it is shown.
 */
class FullscreenProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.semitransparent))
        isClickable = true
        isFocusable = true
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
