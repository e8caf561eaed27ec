package tooltipview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import ru.tinkoff.core.components.uikit.tooltip.TuiTooltipView.TailPosition

/**
 * Tooltip bubble laid out by TuiTooltipBehavior next to the view with id [anchor]; its tail
 * points at the anchor from [tailPosition], [tailOffsetHorizontal] px from the start.
 */
open class TuiTooltipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var anchor: Int = View.NO_ID

    var tailOffsetHorizontal: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var tailPosition: TailPosition = TailPosition.TOP
        set(value) {
            field = value
            requestLayout()
        }
}
