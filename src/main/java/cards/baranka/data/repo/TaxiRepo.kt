/*
 * Exposes driver-state, order-state and delivery-order operations as suspend functions that return
 * Result, each built from a Retrofit Call. Old-API calls go through retryExecute and V2 calls go
 * through retryExecuteForV2. Both execute the call with at most one retry and pass the Response to
 * RetrofitRunner.executeForResponse, which produces the Result. The delivery-order methods wrap
 * this in withContext(Dispatchers.IO), while setIsWorking and updateOrder run on the caller's
 * dispatcher.
 */
package cards.baranka.data.repo

import cards.baranka.data.dataModels.ApiResponse
import cards.baranka.data.dataModels.ApiResponse2
import cards.baranka.data.dataModels.DeliveryOrderItemDetailed
import cards.baranka.data.dataModels.DeliveryOrders
import cards.baranka.data.dataModels.RejectReason
import cards.baranka.data.local.IsWorking
import cards.baranka.data.local.OrderState
import cards.baranka.data.server.ZalsaVelService
import cards.baranka.data.server.ZalsaVelServiceV2
import cards.baranka.data.server.RetrofitRunner
import cards.baranka.framework.extensions.defaultShouldRetry

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import retrofit2.Call

class TaxiRepo(
    private val restApiOld: ZalsaVelService,
    private val restApiV2: ZalsaVelServiceV2,
    private val retrofitRunner: RetrofitRunner
) {

    suspend fun setIsWorking(isWorking: IsWorking): Result<ApiResponse> {
       // Sends the apiStateId of the IsWorking value, not the value itself, so the server only
       // sees that id.
       return retryExecute { it.updateDriverState(isWorking.apiStateId) }
    }

    suspend fun updateOrder(orderId: Long, state: OrderState): Result<ApiResponse2> {
       // The order's new state is likewise sent as its apiStateId alongside the order id.
       return retryExecute { it.updateClientOrderState(orderId, state.apiStateId) }
    }

    suspend fun getAvailableDeliveryOrders(
        itemsPerPage: Int, currentPage: Int,lat: String, lon: String,
    ): Result<DeliveryOrders> =
        withContext(Dispatchers.IO) {
                retryExecuteForV2 { it.getAvailableDeliveryOrders(itemsPerPage, currentPage, lat, lon) }
            }

    suspend fun getDeliveryOrderDetails(id: Int): Result<DeliveryOrderItemDetailed> =
        withContext(Dispatchers.IO) {
            retryExecuteForV2 { it.getDeliveryOrderDetails(id) }
        }

    suspend fun acceptDeliveryOrder(id: Int): Result<DeliveryOrderItemDetailed> =
        withContext(Dispatchers.IO) {
            retryExecuteForV2 { it.acceptDeliveryOrder(id) }
        }

    suspend fun refuseDeliveryOrder(id: Int): Result<Any> =
        withContext(Dispatchers.IO) {
            retryExecuteForV2 { it.refuseDeliveryOrder(id) }
        }

    suspend fun rejectDeliveryOrder(id: Int, reason: RejectReason): Result<Any> =
        withContext(Dispatchers.IO) {
            retryExecuteForV2 { it.rejectDeliveryOrder(id, reason) }
        }

    suspend fun currentDeliverySubTaskDone(id: Int): Result<DeliveryOrderItemDetailed> =
        withContext(Dispatchers.IO) {
            retryExecuteForV2 { it.currentDeliverySubTaskDone(id) }
        }


    // Runs the call up to two times, doubling the delay after each retryable failure.
    internal suspend fun <T> retryExecute(
        action: (ZalsaVelService) -> Call<T>,
    ): Result<T> =
        retrofitRunner.executeForResponse {
            // The Call is built once from the action, and later attempts reuse it through clone
            // instead of invoking the action again.
            val call = action(restApiOld)
            // The wait before the second attempt is 100 ms.
            var nextDelay = 100L
            for (attempt in 0 until 2) {
                try {
                    // A Retrofit Call can execute only once, so the first attempt uses the
                    // original and the retry clones the already-executed call.
                    val attemptCall = if (call.isExecuted) call.clone() else call
                    // HTTP error statuses come back as a Response rather than an exception, so
                    // only thrown failures, such as network errors, reach the retry logic.
                    val r = attemptCall.execute()
                    return@executeForResponse r
                } catch (e: Exception) {
                    val last = attempt == 1
                    // Example: attempt 0 throws an exception that defaultShouldRetry accepts, so
                    // it waits 100 ms and runs attempt 1; if that throws too, last is true and the
                    // exception propagates.
                    val retry = !last && defaultShouldRetry(e)
                    if (!retry) throw e
                    delay(nextDelay)
                    nextDelay *= 2
                }
            }
            // Never reached, since the second iteration either returns or throws; it gives the
            // lambda a value the compiler accepts.
            throw IllegalStateException("Unknown exception from executeWithRetry")
        }

    // Same as retryExecute, but against the V2 API.
    internal suspend fun <T> retryExecuteForV2(
        action: (ZalsaVelServiceV2) -> Call<T>,
    ): Result<T> =
        retrofitRunner.executeForResponse {
            // Mirrors retryExecute step for step, so any change to the retry rules must be made in
            // both.
            val call = action(restApiV2)
            var nextDelay = 100L
            for (attempt in 0 until 2) {
                try {
                    val attemptCall = if (call.isExecuted) call.clone() else call
                    val r = attemptCall.execute()
                    return@executeForResponse r
                } catch (e: Exception) {
                    val last = attempt == 1
                    val retry = !last && defaultShouldRetry(e)
                    if (!retry) throw e
                    delay(nextDelay)
                    nextDelay *= 2
                }
            }
            throw IllegalStateException("Unknown exception from executeWithRetry")
        }
}
