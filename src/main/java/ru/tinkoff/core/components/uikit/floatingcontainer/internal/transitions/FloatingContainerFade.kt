/*
 * Fade transition that, just before the stock fade-out animator is built, copies the clipChildren
 * setting of the disappearing view's captured parent onto the parent it sits in now. The fade then
 * runs with the same clipping it had before, and the rest of the work stays with Fade.
 */
package ru.tinkoff.core.components.uikit.floatingcontainer.internal.transitions

import android.animation.Animator
import android.content.Context
import android.transition.Fade
import android.transition.TransitionValues
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FloatingContainerFade(context: Context, attrs: AttributeSet) : Fade(context, attrs) {

    override fun onDisappear(
        sceneRoot: ViewGroup?,
        view: View,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator {
        val startParent = startValues?.values?.get("android:visibility:parent") as? ViewGroup
            ?: endValues?.values?.get("android:visibility:parent") as? ViewGroup

        val viewParent = view.parent as? ViewGroup
        // Clipping changes only when the view has moved to another parent; if no parent was
        // captured, clipChildren falls back to true.
        if (startParent != viewParent && viewParent != null) {
            viewParent.clipChildren = startParent?.clipChildren ?: true
        }

        return super.onDisappear(sceneRoot, view, startValues, endValues)
    }
}
