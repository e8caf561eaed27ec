// Stand-in for html-textview (org.sufficientlysecure, not served): images of the HTML are not fetched; each takes no space.
package org.sufficientlysecure.htmltextview

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView

class HtmlHttpImageGetter(@Suppress("unused") private val textView: TextView) : Html.ImageGetter {
    override fun getDrawable(source: String?): Drawable = ColorDrawable(0).apply { setBounds(0, 0, 0, 0) }
}
