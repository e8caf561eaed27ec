/*
 * Keeps a spinner and an error-with-retry child, both added in the constructor. Setting either
 * flag reruns update, so what shows always follows the latest pair of flags.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import ru.zalsavel.component.error_with_retry.ErrorWithRetry

/** Covers a screen's content while it loads (a spinner) or when loading failed (the error with its retry). */
class LoaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val progress = ProgressBar(context).also { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER)) }
    private val error = ErrorWithRetry(context, null).also { addView(it) }

    var isLoading: Boolean = false
        set(value) { field = value; update() }

    var isError: Boolean = false
        set(value) { field = value; update() }

    init { update() }

    fun setOnRetryClickListener(listener: (() -> Unit)?) = error.setOnRetryClickListener(listener)

    private fun update() {
        progress.isVisible = isLoading
        // Loading wins: with both flags true, only the spinner shows.
        error.isVisible = isError && !isLoading
        // With neither flag set, the whole overlay leaves the layout.
        isVisible = isLoading || isError
    }
}
