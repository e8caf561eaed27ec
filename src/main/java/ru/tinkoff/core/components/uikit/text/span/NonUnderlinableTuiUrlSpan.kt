/*
 * Keeps TuiURLSpan's link colour but turns the underline off after it.
 */
package ru.tinkoff.core.components.uikit.text.span

import android.text.TextPaint

private class NonUnderlinableTuiUrlSpan(url: String) : TuiURLSpan(url) {

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    ds.isUnderlineText = false
  }
}
