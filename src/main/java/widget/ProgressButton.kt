package widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import cards.baranka.R
import com.google.android.material.button.MaterialButton

/**
 * A button that shows progress in place of its text while its action runs (isLoading). A subclass gives the layout
 * (a MaterialButton progressButtonAction and a ProgressBar progressButtonProgress) and calls applyAttributes.
 */
abstract class ProgressButton(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    abstract val layoutId: Int

    private lateinit var button: MaterialButton
    private lateinit var progress: ProgressBar

    var isLoading: Boolean = false
        set(value) {
            field = value
            button.isClickable = !value
            button.isInvisible = false
            button.text = if (value) "" else text
            progress.isVisible = value
        }

    private var text: CharSequence = ""

    /** Whether a subclass gives its own layout (wallet2's buttons say so before their setup). */
    var usesCustomLayout: Boolean = false

    /** wallet2's buttons' name for [applyAttributes]. */
    protected fun setup(attrs: AttributeSet?) = applyAttributes(attrs)

    /** Inflates the layout and takes android:text from the attributes. */
    protected fun applyAttributes(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        button = findViewById(R.id.progressButtonAction)
        progress = findViewById(R.id.progressButtonProgress)
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            text = getText(0) ?: ""
            recycle()
        }
        button.text = text
    }

    fun setText(@StringRes id: Int) {
        text = context.getText(id)
        if (!isLoading) button.text = text
    }

    /** Shows the model (loading or not); animation is not used here. */
    @Suppress("UNUSED_PARAMETER")
    fun setViewState(model: Boolean, animate: Boolean) {
        isLoading = model
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        button.isEnabled = enabled
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        button.setOnClickListener(listener)
    }
}
