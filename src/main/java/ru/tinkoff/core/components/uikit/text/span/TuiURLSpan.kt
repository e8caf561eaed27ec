package ru.tinkoff.core.components.uikit.text.span

import android.text.TextPaint
import android.text.style.URLSpan

open class TuiURLSpan(url: String) : URLSpan(url) {

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    // Applies the paint's link color to the link text.
    ds.color = ds.linkColor
  }
}
