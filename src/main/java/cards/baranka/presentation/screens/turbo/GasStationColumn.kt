/*
 * Binds one pump column's number to an inflated view and, while a request runs, loops a background
 * transition animation. Only active columns get the click listener, and their pump view carries
 * the column id as its tag so the listener can tell which column was tapped. Call animationStart
 * and animationEnd in pairs, because only animationEnd stops the repeating timer.
 */
package cards.baranka.presentation.screens.turbo

import android.graphics.drawable.TransitionDrawable
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cards.baranka.R

class GasStationColumn(private val root: View?,
                       private val columnId: Long,
                       private val columnNumber: String,
                       private val active: Boolean,
                       private val clickListener: View.OnClickListener) {

    fun columnNumberView() :RelativeLayout?{
        return columnNumberView
    }

    /**
     * Every view field is nullable because root may be null, in which case binding does nothing.
     */
    private val columnNumberView : RelativeLayout? = root?.findViewById(R.id.column_number_info)

    private val layoutPump : LinearLayout? = root?.findViewById(R.id.pump_container)
    private val tvColumnNumber: TextView? = root?.findViewById(R.id.column_number)
    private val tvColumnAvailability: TextView? = root?.findViewById(R.id.column_availability)
    private var timer: CountDownTimer? = null

    init {
        tvColumnNumber?.text = columnNumber
        layoutPump?.tag = columnId

        // Inactive columns get no click listener and show the availability label.
        if (active) {
            layoutPump?.setOnClickListener(clickListener)
            tvColumnAvailability?.visibility = View.GONE
        } else {
            tvColumnAvailability?.visibility = View.VISIBLE
        }
    }

    /**
     * The pump background must be a TransitionDrawable, otherwise the cast throws.
     */
    fun animationStart() {
        layoutPump?.isClickable = false
        repeat(layoutPump?.background as TransitionDrawable)
    }

    fun animationEnd() {
        layoutPump?.isClickable = true
        // Cancelling the timer stops the restart loop. resetTransition then shows the first layer
        // again.
        timer?.cancel()
        timer = null
        (layoutPump?.background as TransitionDrawable).resetTransition()
    }

    /**
     * Starts a 2400 ms timer that ticks every 1200 ms and restarts itself when it finishes, so it
     * runs until cancelled.
     */
    fun repeat(transition: TransitionDrawable) {
        // Cancels any earlier timer first, so only one loop runs at a time.
        timer?.cancel()
        timer = object : CountDownTimer(2400, 1200) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick starts a 500 ms transition and reverses it within the same tick.
                transition.startTransition(500)
                transition.reverseTransition(500)
            }

            override fun onFinish() {
                repeat(transition)
            }
        }.start()
    }

}
