package widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The TextView the UI kit inflates for every <TextView> of its layouts.
 */
open class AppTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
