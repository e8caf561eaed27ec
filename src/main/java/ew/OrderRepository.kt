package ew

import com.squareup.moshi.Moshi
import repository.OrdersPage
import repository.OrdersRepository
import result.Result
import result.resultOf
import ru.selvotec.feature_orders_api.domain.model.ContractorSettingsModel
import ru.selvotec.feature_orders_impl.orders.data.OrdersApi
import rw.ContractorSettingsRequest
import rw.OrdersRequest

/** The requests of the orders' map: the user's work settings, a page of the orders of a category. */
class OrderRepository(private val api: OrdersApi, private val settings: ContractorSettingsRepository, private val moshi: Moshi) {

    private val orders = OrdersRepository(api, moshi)

    suspend fun request(request: ContractorSettingsRequest): Result<ContractorSettingsModel> = settings.getSettings()

    suspend fun request(request: OrdersRequest): Result<OrdersPage> =
        resultOf(moshi) { orders.page(request.category, request.page, request.pageSize) }
}
