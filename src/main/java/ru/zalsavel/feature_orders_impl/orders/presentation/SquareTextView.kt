/*
 * A text view that forces its height to equal its measured width, so it always draws as a square.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

internal class SquareTextView(
        context: Context,
        attrs: AttributeSet
) : AppCompatTextView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent measures first to fix the width; that width is then used for both sides, so a
        // width of 120 gives 120 by 120.
        measuredWidth.let { measuredWidth -> setMeasuredDimension(measuredWidth, measuredWidth) }
    }
}
