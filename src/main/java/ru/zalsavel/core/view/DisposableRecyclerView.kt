/*
 * RecyclerView that drops its adapter when it is detached from the window, so the view no longer
 * holds the adapter afterwards.
 */
package ru.zalsavel.core.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class DisposableRecyclerView constructor(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs, 0) {
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (adapter != null) {
            adapter = null
        }
    }
}
