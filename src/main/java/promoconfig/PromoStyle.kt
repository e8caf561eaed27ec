package promoconfig

/** How the home screen's promo banners look: how many lines of their text show. */
object PromoStyle {
    const val maxLines = 3
}
