package cards.baranka.presentation.screens.cash

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView

/**
 * Turns the cash screen's card strip a card at a time: a swipe of more than a fifth of the screen
 * width ([screenWidth]) moves to the next or previous card (of [count]), which becomes the
 * screen's current card; each card takes [cardWidth] plus its 10 dp gap of the strip's
 * [stripWidth] (with [margin] on both ends).
 */
class CardsTouchListener(
    private val screen: CashMainScreen,
    private val screenWidth: Int,
    private val size: Point,
    private val margin: Int,
    private val cardWidth: Int,
    private val stripWidth: Int,
    private val count: Int
) : View.OnTouchListener {

    private var downX = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                if (dx < -screenWidth / 5f && screen.curCardIdx < count - 1) screen.curCardIdx++
                else if (dx > screenWidth / 5f && screen.curCardIdx > 0) screen.curCardIdx--
                val step = if (count > 0) (stripWidth - 2 * margin) / count else cardWidth
                (v as? HorizontalScrollView)?.smoothScrollTo(screen.curCardIdx * step, 0) ?: v.scrollTo(screen.curCardIdx * step, 0)
            }
        }
        return true
    }
}
