/*
 * Describes one order as an immutable Parcelable value that can travel in a Bundle or Intent.
 * @Parcelize needs every property to be parcelable, so the nested address, bid and action types
 * are Parcelable too. Nullable fields cover a missing confirmation time, coordinates, bid, bid
 * payment amount and action deadline.
 */
package ru.zalsavel.feature_orders_api.domain.model

import android.os.Parcelable

import java.math.BigDecimal
import java.time.ZonedDateTime

import kotlinx.parcelize.Parcelize

import ru.zalsavel.core.domain.entity.CoordinatesModel
import ru.zalsavel.core_domain.model.CostModel

@Parcelize
data class OrderModel(
    val id: String,
    val startDateTime: ZonedDateTime,
    val endDateTime: ZonedDateTime,
    val fulfillmentConfirmationDateTime: ZonedDateTime?,
    val address: AddressModel,
    val cost: CostModel,
    val bid: BidModel?,
    val profession: String,
    val requirements: String,
    val status: Status,
    val action: ActionModel?,
    val shouldApprovePhoto: Boolean
) : Parcelable {

    /**
     * Each constant carries a lowercase string form in value that matches its name.
     */
    enum class Status(val value: String) {
        ASSIGNED("assigned"),
        DONE("done"),
        CANCELED("canceled"),
        FINDING("finding"),
        UNKNOWN("unknown"),
    }

    @Parcelize
    data class AddressModel(
        val city: String,
        val comment: String,
        val coordinates: CoordinatesModel?,
        val flat: String,
        val house: String,
        val houseType: String,
        val street: String,
        val streetWithType: String
    ) : Parcelable

    @Parcelize
    data class BidModel(
        val id: String,
        val status: Status,
        val customerComment: String,
        val amountToPay: BigDecimal?
    ) : Parcelable {

        /**
         * Unlike the order's enum, a bid status is a free pair of value and title strings, so any
         * value string fits.
         */
        @Parcelize
        data class Status(
            val value: String,
            val title: String
        ) : Parcelable
    }

    @Parcelize
    data class ActionModel(
        val untilDate: ZonedDateTime?
    ) : Parcelable
}
