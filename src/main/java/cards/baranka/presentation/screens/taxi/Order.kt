/*
 * Holds one taxi order as Gson reads it from upper-case JSON keys: the pickup and drop-off
 * addresses, a price, the client number, a timestamp, the price type and the car categories.
 * Because every field has a default, a key missing from the JSON leaves that default in place.
 */
package cards.baranka.presentation.screens.taxi

import cards.baranka.data.local.OrderState

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.util.Date

/**
 * All parameters have defaults, so Kotlin also generates a no-argument constructor. State, car
 * categories, recipient phone and both comments are var, so they can change after parsing.
 */
data class Order(
    @SerializedName("ID")
    val id: Long = 0,
    @SerializedName("FROM")
    val fromAddress: OrderAddress = OrderAddress(),
    @SerializedName("TO")
    val toAddress: OrderAddress = OrderAddress(),
    @SerializedName("FIX_PRICE")
    val price: BigDecimal = BigDecimal.ZERO,
    @SerializedName("CLIENT_NUMBER")
    val clientNumber: String = "",
    @SerializedName("TIMESTAMP")
    val appearedAt: Date = Date(),
    @SerializedName("ORDER_PRICE_TYPE")
    val priceType: PriceType = PriceType.fix,
    @SerializedName("STATE")
    var state: OrderState = OrderState.NONE,
    @SerializedName("CAR_CATEGORIES")
    var carCategories: List<String> = arrayListOf(),
    @SerializedName("RECIPIENT_PHONE")
    var recipientPhone: String = "",
    @SerializedName("COMMENT_FROM")
    var commentFrom: String = "",
    @SerializedName("COMMENT_TO")
    var commentTo: String = "",
)
