/*
 * Swaps in the views built for Button and TextView tags during layout inflation: plain
 * AppCompatButton instead of the parent's Material button, and AppTextView for text.
 */
package ru.tinkoff.core.components.uikit.util

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.theme.MaterialComponentsViewInflater
import widget.AppTextView

@Keep
internal class TuiViewInflater : MaterialComponentsViewInflater() {

    override fun createButton(context: Context, attrs: AttributeSet): AppCompatButton {
        return AppCompatButton(context, attrs)
    }

    override fun createTextView(context: Context, attrs: AttributeSet): AppCompatTextView {
        return AppTextView(context, attrs)
    }
}
