/*
 * Moshi model of one order. The id, start and end timestamps (kept as raw strings), address, cost,
 * status and approval-photo flag are required. The confirm time, profession, requirements, bid and
 * pending action may be null.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal
import ru.selvotec.core.data.entity.CostRes

@JsonClass(generateAdapter = true)
data class OrderResp(
    val id: String,
    @Json(name = "end_at")
    val endAt: String,
    @Json(name = "start_at")
    val startAt: String,
    @Json(name = "can_confirm_fulfillment_at")
    val canConfirmFulfillmentAt: String?,
    val address: AddressDto,
    val cost: CostRes,
    val profession: String?,
    val requirements: String?,
    val status: StatusRes,
    val bid: BidRes?,
    @Json(name = "need_action")
    val action: ActionRes?,
    @Json(name = "is_need_approve_photo")
    val shouldApprovePhoto: Boolean
) {
    @JsonClass(generateAdapter = true)
    data class StatusRes(
        val title: String,
        val value: String
    )

    /**
     * Bid attached to the order; its nested StatusRes is a separate type whose title may be null,
     * unlike the order-level StatusRes.
     */
    @JsonClass(generateAdapter = true)
    data class BidRes(
        val id: String,
        val status: StatusRes,
        @Json(name = "customer_comment")
        val customerComment: String?,
        @Json(name = "amount_to_pay")
        val amountToPay: BigDecimal?
    ) {
        @JsonClass(generateAdapter = true)
        data class StatusRes(
            val title: String?,
            val value: String
        )
    }

    /**
     * Read from the "need_action" key; untilDate stays an unparsed string.
     */
    @JsonClass(generateAdapter = true)
    data class ActionRes(
        @Json(name = "until_date")
        val untilDate: String?
    )
}
