/*
 * Lays out a chat message bubble from two children: the message TextView and an info block that
 * sits in the bottom-right corner. onMeasure lets FrameLayout measure both children first. It then
 * checks whether the info block fits beside the text's last line, or beside a single short line,
 * and otherwise adds the info block's height below the text. The children are measured again at
 * the final size, and onLayout places the text at the top-left padding and the info block against
 * the right and bottom padding and margins.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.details.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class MessageLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Children are looked up by index and cached on first use, so the TextView must be child 0 and
     * the info view child 1 before the first measure or layout.
     */
    private val messageTextView by lazy { getChildAt(0) as TextView }
    private val messageInfoContainer: View by lazy { getChildAt(1) }

    private val messageTextViewParams by lazy { messageTextView.layoutParams as LayoutParams }
    private val messageInfoContainerParams by lazy { messageInfoContainer.layoutParams as LayoutParams }

    private var infoContainerWidth: Int = 0
    private var infoContainerHeight: Int = 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // super.onLayout has already placed the children by gravity; here the text is moved to the
        // padding corner at its current size.
        messageTextView.layout(
            paddingLeft,
            paddingTop,
            paddingLeft + messageTextView.width,
            paddingTop + messageTextView.height
        )

        // Places the info block at its measured size, inside its margins.
        messageInfoContainer.layout(
            (right - left) - paddingRight - messageInfoContainerParams.rightMargin - messageInfoContainer.measuredWidth,
            (bottom - top) - paddingBottom - messageInfoContainerParams.bottomMargin - messageInfoContainer.measuredHeight,
            (right - left) - paddingRight - messageInfoContainerParams.rightMargin,
            (bottom - top) - paddingBottom - messageInfoContainerParams.bottomMargin,
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val boundWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)

        // A zero width gives nothing to fit against, so the sizes FrameLayout measured stay as
        // they are.
        if (boundWidth <= 0) return

        val allowedMessageWidth = boundWidth - paddingLeft - paddingRight

        val textViewLayoutWidth = messageTextView.measuredWidth +
                messageTextViewParams.leftMargin +
                messageTextViewParams.rightMargin

        val textViewLayoutHeight = messageTextView.measuredHeight +
                messageTextViewParams.topMargin +
                messageTextViewParams.bottomMargin

        infoContainerWidth = messageInfoContainer.measuredWidth +
                messageInfoContainerParams.leftMargin +
                messageInfoContainerParams.rightMargin

        infoContainerHeight = messageInfoContainer.measuredHeight +
                messageInfoContainerParams.topMargin +
                messageInfoContainerParams.bottomMargin

        // The width of the last line decides whether the info block can share that line; empty
        // text counts as zero width.
        val lineCount = messageTextView.lineCount
        val lastLineWidth = if (lineCount > 0) {
            messageTextView.layout.getLineWidth(lineCount - 1)
        } else {
            0f
        }

        val newTextViewWidth: Int
        val newTextViewHeight: Int

        val textViewExtraSpace = paddingRight + paddingLeft

        // This holds the vertical padding, which is added to every height below.
        val allowedVerticalMessageWidth = paddingBottom + paddingTop

        // Example: a measured text width of 300, a last line of 180 and an info width of 100 give
        // 280 < 300. The info block then sits on the last line, so the height is only the text's.
        if (lineCount > 1 && (infoContainerWidth + lastLineWidth < messageTextView.measuredWidth)) {
            newTextViewWidth = textViewExtraSpace + textViewLayoutWidth
            newTextViewHeight = allowedVerticalMessageWidth + textViewLayoutHeight
        } else if (lineCount > 1) {
            newTextViewWidth = textViewExtraSpace + textViewLayoutWidth
            newTextViewHeight =
                allowedVerticalMessageWidth + textViewLayoutHeight + infoContainerHeight
        } else if (lineCount == 1 && (infoContainerWidth + textViewLayoutWidth >= allowedMessageWidth)) {
            newTextViewWidth = textViewExtraSpace + messageTextView.measuredWidth
            newTextViewHeight =
                allowedVerticalMessageWidth + textViewLayoutHeight + infoContainerHeight
        } else {
            newTextViewWidth = textViewExtraSpace + textViewLayoutWidth + infoContainerWidth
            newTextViewHeight = allowedVerticalMessageWidth + textViewLayoutHeight
        }


        // An exact width from the parent wins; otherwise the computed width is used as is.
        val finalWidth =
            if (modeWidth == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec)
            else newTextViewWidth

        setMeasuredDimension(finalWidth, newTextViewHeight)

        // The children are measured again against the final exact size, so the measured sizes that
        // onLayout reads match the chosen bubble.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(newTextViewHeight, MeasureSpec.EXACTLY)
        )

    }
}
