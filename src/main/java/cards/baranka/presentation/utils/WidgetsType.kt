/*
 * Maps widget type strings in JSON to enum constants through Gson's SerializedName, so Gson reads
 * and writes each listed string as its matching constant.
 */
package cards.baranka.presentation.utils

import com.google.gson.annotations.SerializedName

enum class WidgetsType {
    @SerializedName("orders")
    ORDERS,
    @SerializedName("webbanner")
    WEBBANNER,
    @SerializedName("marketplacebanner")
    MARKET_PLACE_BANNER,
    @SerializedName("balances")
    BALANCES,
    @SerializedName("checks")
    CHECKS,
    @SerializedName("banner_external_link")
    BANNER_EXTERNAL_LINK,
    @SerializedName("BANNER_INTERNAL_LINK")
    BANNER_INTERNAL_LINK
}
