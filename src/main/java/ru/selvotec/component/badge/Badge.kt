/*
 * A FrameLayout badge that inflates its layout, reads a label from its styled attributes at
 * construction and shows it; setText replaces the label afterwards.
 */
package ru.selvotec.component.badge

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cards.baranka.R
import cards.baranka.databinding.ComponentBadgeBinding

class Badge : FrameLayout {

    private val binding = ComponentBadgeBinding.inflate(LayoutInflater.from(context), this, false)

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs, 0) {
        addView(binding.root)
        lateinit var attrsArray: TypedArray
        // The finally recycles the TypedArray once the label is read, and a missing attribute
        // gives an empty label through orEmpty.
        val labelText = try {
            attrsArray = context.obtainStyledAttributes(attrs, R.styleable.Badge)
            attrsArray.getString(10).orEmpty()
        } finally {
            attrsArray.recycle()
        }
        setText(text = labelText)
    }

    fun setText(text: CharSequence) {
        binding.text.text = text
    }
}
