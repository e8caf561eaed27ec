/*
 * Acts as an underline span whose drawing step switches the paint's underline off.
 */
package ru.zalsavel.core.view.spans

import android.text.TextPaint
import android.text.style.UnderlineSpan

/**
 * [UnderlineSpan] без подчеркивания
 */
class NoUnderlineSpan : UnderlineSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
