package badgeattrs

import cards.baranka.R

/** The attributes a Badge reads from its layout (its text). */
object BadgeStyleable {
    val ATTRS: IntArray = R.styleable.Badge
    val TEXT: Int = R.styleable.Badge_android_text
}
