/*
 * Blank view that passes hover and key events to an optional ExploreByTouchHelper, imported here
 * as AvatarAccessoryLookup. When the helper is absent or does not consume an event, it falls back
 * to normal View dispatch. Setting the helper also installs it as the accessibility delegate. On
 * any focus change, existing virtual-view keyboard focus is cleared, and a focus gain is forwarded
 * to the helper.
 */
package ru.tinkoff.core.components.uikit.internal.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat as ViewHelper
import androidx.customview.widget.ExploreByTouchHelper as AvatarAccessoryLookup

/**
 * View to force receive hover events
 * and interact for actions by using [touchHelper]
 */
internal class AccessibilityView(context: Context, set: AttributeSet?) :
    View(context, set, 0) {

    var touchHelper: AvatarAccessoryLookup? = null
        set(value) {
            field = value
            ViewHelper.setAccessibilityDelegate(this, value)
        }

    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        // Elvis binds tighter than ||, so super runs only when the helper is null or returns
        // false.
        return touchHelper?.dispatchHoverEvent(event) ?: false || super.dispatchHoverEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return touchHelper?.dispatchKeyEvent(event) ?: false || super.dispatchKeyEvent(event)
    }

    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        touchHelper?.let { helper ->
            val focusedVirtualViewId = helper.keyboardFocusedVirtualViewId
            // Int.MIN_VALUE is the helper's "no virtual view" id, so only a real focused item is
            // cleared.
            if (focusedVirtualViewId != Int.MIN_VALUE) {
                helper.clearKeyboardFocusForVirtualView(focusedVirtualViewId)
            }
            if (gainFocus) {
                helper.onFocusChanged(true, direction, previouslyFocusedRect)
            }
        }
    }
}
