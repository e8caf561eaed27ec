/*
 * Drops its adapter whenever it is detached from the window, after the standard RecyclerView
 * detach handling has run.
 */
package ru.selvotec.core.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class DisposableRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if(adapter != null) adapter = null
    }

}
