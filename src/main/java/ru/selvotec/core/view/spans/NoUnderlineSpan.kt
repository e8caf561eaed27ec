/*
 * Subclasses the underline span only to turn underlining off when the text is drawn.
 */
package ru.selvotec.core.view.spans

import android.text.TextPaint
import android.text.style.UnderlineSpan

class NoUnderlineSpan : UnderlineSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
