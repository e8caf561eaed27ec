/*
 * A ViewPager that never intercepts touches while fake dragging, and that treats an
 * IllegalArgumentException from the base interception as not intercepting.
 */
package ru.selvotec.coreviews.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class FixedViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (this.isFakeDragging) false else try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Returning false leaves the event to the children instead of letting the exception
            // escape.
            false
        }
    }

}
