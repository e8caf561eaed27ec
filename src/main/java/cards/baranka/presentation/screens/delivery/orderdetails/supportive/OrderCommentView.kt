/*
 * Inflates the order comment layout into this frame and puts the comment into its text view.
 */
package cards.baranka.presentation.screens.delivery.orderdetails.supportive

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import cards.baranka.R
import cards.baranka.extensions.inflate

class OrderCommentView(context: Context, comment: String? = null, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        inflate(R.layout.order_comment_view, true)
        // A null comment leaves the text the layout declares.
        comment?.let {
            findViewById<TextView>(R.id.orderCommentTv).text = comment
        }
    }
}
