/*
 * Models a marketplace account's cashback record: one Item groups names, cashback balance and
 * percent, referral revenue and link, contacts and a creation timestamp.
 */
package cards.baranka.data.dataModels

/**
 * A plain class, so unlike its nested data classes it has no generated equals or copy.
 */
class MarketplaceCashbackInfo(val item: Item) {

    data class Item(
        val id: Int,
        val firstName: String,
        val middleName: String,
        val lastName: String,
        val cashback: Cashback,
        val referral: Referral,
        val contacts: Contacts,
        val createdAt: String
    )

    data class Cashback(
        val key: String,
        val balance: Int,
        val percent: Int
    )

    data class Referral(
        val ownRevenue: Int,
        val referralRevenue: Int,
        val key: String,
        val link: String
    )

    data class Contacts(
        val email: String,
        val phone: String
    )
}
