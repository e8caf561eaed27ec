/*
 * Shows one text label from an inflated layout. The initial text comes from the XML text
 * attribute, and code can replace it later through setText.
 */
package ru.zalsavel.component.badge

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import badgeattrs.BadgeStyleable

import badgebinding.BadgeBinding

class Badge(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    private val binding: BadgeBinding = BadgeBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        lateinit var attrsArray: TypedArray
        // A missing attribute becomes an empty label; the array is recycled once the value is
        // read.
        val text = try {
            attrsArray = context.obtainStyledAttributes(attrs, BadgeStyleable.ATTRS)
            // styleable index of the text attribute
            attrsArray.getString(BadgeStyleable.TEXT).orEmpty()
        } finally {
            attrsArray.recycle()
        }
        setText(text)
    }

    fun setText(text: CharSequence) {
        binding.tvBadgeText.text = text
    }
}
