package ru.tinkoff.core.components.uikit.text.span

import android.text.TextPaint
import android.text.style.URLSpan

open class TuiURLSpan(url: String) : URLSpan(url) {

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    // Replaces the link color URLSpan applies, so the link does not take its color from the paint.
    ds.color = 0
  }
}
