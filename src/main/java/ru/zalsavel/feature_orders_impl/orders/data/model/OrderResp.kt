/*
 * Describes an order as received from the server: timestamps kept as strings, address, cost,
 * status, an optional bid and an optional pending action. Json annotations map snake_case keys to
 * these properties. Each property's nullability decides whether its key may be absent or null.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.CostRes
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class OrderResp(
    val id: String,
    @Json(name = "end_at") val endAt: String,
    @Json(name = "start_at") val startAt: String,
    @Json(name = "can_confirm_fulfillment_at") val canConfirmFulfillmentAt: String?,
    val address: AddressDto,
    val cost: CostRes,
    val profession: String?,
    val requirements: String?,
    val status: StatusRes,
    val bid: BidRes?,
    @Json(name = "need_action") val action: ActionRes?,
    @Json(name = "is_need_approve_photo") val shouldApprovePhoto: Boolean,
) {
    @JsonClass(generateAdapter = true)
    data class ActionRes(
        @Json(name = "until_date") val untilDate: String?,
    )

    @JsonClass(generateAdapter = true)
    data class StatusRes(
        val title: String,
        val value: String,
    )

    @JsonClass(generateAdapter = true)
    data class BidRes(
        val id: String,
        val status: StatusRes,
        @Json(name = "customer_comment") val customerComment: String?,
        @Json(name = "amount_to_pay") val amountToPay: BigDecimal?,
    ) {
        /**
         * Unlike the order-level StatusRes, the bid status allows a null title; only value is
         * required.
         */
        @JsonClass(generateAdapter = true)
        data class StatusRes(
            val title: String?,
            val value: String,
        )
    }
}
