/*
 * A text view whose measured height is forced to equal the width from the normal measure pass, so
 * it always lays out as a square.
 */
package ru.selvotec.feature_orders_impl.orders.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SquareTextView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width: Int = getMeasuredWidth()
        setMeasuredDimension(width, width)
    }
}
