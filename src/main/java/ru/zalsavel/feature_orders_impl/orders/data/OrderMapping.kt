/*
 * Converts an order as the server sends it into the OrderModel the order screens use. Missing
 * texts become empty strings and time strings become ZonedDateTime values. parseTime first reads a
 * timestamp that carries an offset or zone. If that fails, it reads the text as a local date-time
 * in the device's zone. A string matching neither form throws DateTimeParseException out of
 * toModel.
 */
package ru.zalsavel.feature_orders_impl.orders.data

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import ru.zalsavel.core.domain.entity.CoordinatesModel
import ru.zalsavel.core_domain.model.CostModel
import ru.zalsavel.core_domain.model.CurrencyModel
import ru.zalsavel.feature_orders_api.domain.model.OrderModel
import ru.zalsavel.feature_orders_impl.orders.data.model.OrderResp

/** A time of the server's, with its offset, else as the device's local time. */
private fun parseTime(value: String): ZonedDateTime =
    runCatching { ZonedDateTime.parse(value) }.getOrElse { LocalDateTime.parse(value).atZone(ZoneId.systemDefault()) }

/** The order as the order's screens take it. */
fun OrderResp.toModel() = OrderModel(
    id = id,
    startDateTime = parseTime(startAt),
    endDateTime = parseTime(endAt),
    fulfillmentConfirmationDateTime = canConfirmFulfillmentAt?.let(::parseTime),
    address = OrderModel.AddressModel(
        city = address.city.orEmpty(),
        comment = address.comment.orEmpty(),
        coordinates = address.coordinates?.let { CoordinatesModel(it.lat, it.lon) },
        flat = address.flat.orEmpty(),
        house = address.house.orEmpty(),
        houseType = address.houseType.orEmpty(),
        street = address.street.orEmpty(),
        streetWithType = address.streetWithType.orEmpty(),
    ),
    cost = CostModel(cost.value, CurrencyModel(cost.currency.code.orEmpty(), cost.currency.symbol.orEmpty())),
    bid = bid?.let {
        // A bid's status keeps its raw value, and a null title becomes empty. The order's own
        // status is instead matched against the OrderModel.Status values, and any value it doesn't
        // know falls back to UNKNOWN.
        OrderModel.BidModel(it.id, OrderModel.BidModel.Status(it.status.value, it.status.title.orEmpty()), it.customerComment.orEmpty(), it.amountToPay)
    },
    profession = profession.orEmpty(),
    requirements = requirements.orEmpty(),
    status = OrderModel.Status.entries.firstOrNull { it.value == status.value } ?: OrderModel.Status.UNKNOWN,
    action = action?.let { OrderModel.ActionModel(it.untilDate?.let(::parseTime)) },
    shouldApprovePhoto = shouldApprovePhoto,
)
