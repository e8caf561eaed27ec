/*
 * A URL span that keeps the platform link styling but draws the text without an underline.
 */
package ru.tinkoff.core.components.uikit.text.span

import android.text.TextPaint
import android.text.style.URLSpan

internal class NonUnderlinableSystemUrlSpan(url: String) : URLSpan(url) {

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    ds.isUnderlineText = false
  }
}
