package cards.baranka.presentation.screens.main

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * A transaction row's comment longer than [maxLines] lines is cut to them, with the expand icon
 * shown; the sum stays on the comment's line. A shorter comment needs no icon.
 */
class BalanceEntryDelayedTask(
    private val comment: TextView,
    private val sumExpanded: TextView,
    private val sum: TextView,
    private val icon: ImageView,
    private val maxLines: Int
) : Runnable {
    override fun run() {
        val long = comment.lineCount > maxLines
        if (long) {
            comment.maxLines = maxLines
            comment.ellipsize = TextUtils.TruncateAt.END
        }
        icon.visibility = if (long) View.VISIBLE else View.GONE
        sum.visibility = View.VISIBLE
        sumExpanded.visibility = View.GONE
    }
}

/** The expand icon of a transaction row: shows the whole comment (the sum below it), or cuts it again. */
class BalanceEntryClickListener(
    private val sum: TextView,
    private val sumExpanded: TextView,
    private val icon: ImageView,
    private val comment: TextView,
    private val maxLines: Int
) : View.OnClickListener {
    private var expanded = false

    override fun onClick(v: View?) {
        expanded = !expanded
        comment.maxLines = if (expanded) Int.MAX_VALUE else maxLines
        sum.visibility = if (expanded) View.INVISIBLE else View.VISIBLE
        sumExpanded.visibility = if (expanded) View.VISIBLE else View.GONE
        icon.rotation = if (expanded) 180f else 0f
    }
}
