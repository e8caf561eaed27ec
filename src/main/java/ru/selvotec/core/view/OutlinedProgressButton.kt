/*
 * Gives ProgressButton the view_outlined_progress_button layout, then passes the constructor's
 * attributes to applyAttributes while initializing.
 */
package ru.selvotec.core.view

import android.content.Context
import android.util.AttributeSet

import cards.baranka.R

import widget.ProgressButton

class OutlinedProgressButton(
    context: Context, attrs: AttributeSet?
) : ProgressButton(context, attrs, 0) {

    override val layoutId: Int
        get() = R.layout.view_outlined_progress_button

    init {
        applyAttributes(attrs)
    }
}
