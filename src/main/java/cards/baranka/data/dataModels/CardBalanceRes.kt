package cards.baranka.data.dataModels

/**
 * Answer of updatebalanceclient; response is null when the server sends an empty array instead
 * of the balance object.
 */
data class CardBalanceRes(
    val error: String?,
    val response: Response?,
    val result: Boolean
) {
    data class Response(val balance: String)
}
