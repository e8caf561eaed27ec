/*
 * Turns "[label](target)" pairs into tappable text. Text between matches is copied unchanged, and
 * each label is appended with a ClickableSpan that passes its target to the callback.
 * LinkMovementMethod is what lets the spans receive taps. For example, "See [docs](x) now" shows
 * "See docs now", and a tap on "docs" passes "x".
 */
package views

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

private val LINK = Regex("""\[([^\]]+)]\(([^)]+)\)""")

/** Shows [markdown] with its links ("[text](link)") as tappable text; a tap hands the link to [onLinkClick]. */
fun TextView.applyMarkdown(markdown: String, onLinkClick: (String) -> Unit) {
    val text = SpannableStringBuilder()
    var last = 0
    LINK.findAll(markdown).forEach { match ->
        text.append(markdown, last, match.range.first)
        val start = text.length
        text.append(match.groupValues[1])
        val link = match.groupValues[2]
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onLinkClick(link)
        }, start, text.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Copying resumes just after the closing parenthesis, so text between matches is kept
        // exactly once.
        last = match.range.last + 1
    }
    text.append(markdown, last, markdown.length)
    this.text = text
    movementMethod = LinkMovementMethod.getInstance()
}
