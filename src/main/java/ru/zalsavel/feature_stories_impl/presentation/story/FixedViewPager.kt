/*
 * ViewPager whose touch interception swallows IllegalArgumentException: when that is thrown, it
 * reports no interception and leaves the event for child views.
 */
package ru.zalsavel.feature_stories_impl.presentation.story

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

internal class FixedViewPager(
    context: Context,
    attrs: AttributeSet?
) : ViewPager(context, attrs) {
    // Touch events that make the pager throw are not intercepted.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // The exception is neither logged nor rethrown; the event is simply not intercepted.
            false
        }
}
