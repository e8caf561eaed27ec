package cards.baranka.data.local

import com.chibatching.kotpref.KotprefModel

/**
 * When Glide's disk cache is next cleared, as "yyyy-MM-dd HH:mm"; empty until first set.
 */
object IconCachePref : KotprefModel() {
    var nextDate by stringPref()
}
