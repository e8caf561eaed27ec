package retryattrs

import cards.baranka.R

/** ErrorWithRetry's attributes: 0 the button's text, 1 the subtitle, 2 the title (res/values/wallet2_feat.xml). */
object ErrorWithRetryStyleable {
    val ATTRS: IntArray get() = R.styleable.ErrorWithRetry
}
