package repository

import com.squareup.moshi.Moshi
import java.time.ZonedDateTime
import network.Result
import network.toNetworkResult
import result.resultOf
import ru.selvotec.feature_orders_impl.orders.data.OrdersApi
import ru.selvotec.feature_orders_impl.orders.data.model.OrderResp
import ru.zalsavel.core.domain.entity.CoordinatesModel
import ru.zalsavel.core_domain.model.CostModel
import ru.zalsavel.core_domain.model.CurrencyModel
import ru.zalsavel.feature_orders_api.domain.model.OrderModel
import ru.zalsavel.feature_orders_api.domain.model.OrdersCategory
import summary.OrdersSummary

/** A page of orders and how many pages there are. */
data class OrdersPage(val items: List<OrderModel>, val totalPages: Int) {
    val pageCount get() = totalPages
}

/** The user's orders: their summary and the orders of a category, a page at a time. */
class OrdersRepository(private val api: OrdersApi, private val moshi: Moshi) {

    suspend fun getOrdersSummary(): Result<OrdersSummary> = resultOf(moshi) {
        val summary = api.getSummary()
        val stages = listOf(summary.bid, summary.inWork, summary.confirmation, summary.paid, summary.canceled)
        OrdersSummary(stages.sumOf { it.count }, stages.map { it.title.orEmpty() to it.count })
    }.toNetworkResult()

    suspend fun getOrders(category: OrdersCategory, page: Int, perPage: Int): Result<OrdersPage> = resultOf(moshi) {
        val response = api.getOrders(category.value, page, perPage)
        OrdersPage(response.items.orEmpty().map { it.toModel() }, response.meta?.lastPage ?: page)
    }.toNetworkResult()

    /** A page of the orders of a category, as the server gives it (a failure throws). */
    suspend fun page(category: OrdersCategory, page: Int, perPage: Int): OrdersPage {
        val response = api.getOrders(category.value, page, perPage)
        return OrdersPage(response.items.orEmpty().map { it.toModel() }, response.meta?.lastPage ?: page)
    }

    /** The user's orders of a bid status (all of them without one): the first page of the `all` category. */
    suspend fun getUserOrders(bidStatus: String?, perPage: Int): Result<OrdersPage> = resultOf(moshi) {
        val response = api.getUserOrders(OrdersCategory.ALL.value, bidStatus, 1, perPage)
        OrdersPage(response.items.orEmpty().map { it.toModel() }, response.meta?.lastPage ?: 1)
    }.toNetworkResult()

    /** The photo of a bid's work time sheet: the order as it now stands. */
    suspend fun sendWorkTimeSheet(bidId: String, photo: okhttp3.MultipartBody.Part): result.Result<OrderModel> =
        resultOf(moshi) { api.sendWorkTimeSheet(bidId, photo).toModel() }

    private fun OrderResp.toModel() = OrderModel(
        id = id,
        startDateTime = ZonedDateTime.parse(startAt),
        endDateTime = ZonedDateTime.parse(endAt),
        fulfillmentConfirmationDateTime = canConfirmFulfillmentAt?.let(ZonedDateTime::parse),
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
            OrderModel.BidModel(it.id, OrderModel.BidModel.Status(it.status.value, it.status.title.orEmpty()), it.customerComment.orEmpty(), it.amountToPay)
        },
        profession = profession.orEmpty(),
        requirements = requirements.orEmpty(),
        status = OrderModel.Status.entries.firstOrNull { it.value == status.value } ?: OrderModel.Status.UNKNOWN,
        action = action?.let { OrderModel.ActionModel(it.untilDate?.let(ZonedDateTime::parse)) },
        shouldApprovePhoto = shouldApprovePhoto,
    )
}
