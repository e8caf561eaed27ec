package ru.selvotec.feature_orders_impl.orders.presentation.details

import android.app.PendingIntent
import com.squareup.moshi.Moshi
import formatting.Formatter
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import apiresult.ApiResult
import result.Result
import result.resultOf
import ru.selvotec.feature_orders_impl.orders.data.OrdersApi
import ru.zalsavel.feature_orders_api.domain.model.OrderModel
import viewmodel.BaseOrbitViewModel

/** What the order's sheet shows: the order, and whether the user can respond to it. */
data class OrderDetailsState(
    val profession: String,
    val status: String,
    val time: String,
    val address: String,
    val cost: String,
    val requirements: String,
    val canRespond: Boolean,
    /** The user's bid waits for the photo of its work time sheet. */
    val canVerifyWorkTimeSheet: Boolean = false,
    val isSending: Boolean = false,
    val error: String? = null,
)

/** What the order's sheet asks its view to do. */
sealed class OrderDetailsEffect {
    data class LaunchIntentSender(val pendingIntent: PendingIntent) : OrderDetailsEffect()
    object Dismiss : OrderDetailsEffect()
    data class NavigateToWorkTimeSheet(val bidId: String) : OrderDetailsEffect()
    object LocationProviderNotFound : OrderDetailsEffect()
}

/**
 * An order opened from the orders list or map; an order still being staffed without the user's bid can be responded to, a
 * bid whose order asks for it sends the photo of its work time sheet.
 */
class OrderDetailsViewModel(
    private val order: OrderModel,
    private val api: OrdersApi,
    private val moshi: Moshi,
    formatter: Formatter,
) : BaseOrbitViewModel(), ContainerHost<OrderDetailsState, OrderDetailsEffect> {

    override val container: Container<OrderDetailsState, OrderDetailsEffect> = container(
        OrderDetailsState(
            profession = order.profession,
            status = order.bid?.status?.title ?: "",
            time = formatter.period(order.startDateTime, order.endDateTime),
            address = listOf(order.address.city, order.address.streetWithType, order.address.house, order.address.flat)
                .filter { it.isNotEmpty() }.joinToString(", "),
            cost = "${order.cost.value.stripTrailingZeros().toPlainString()} ${order.cost.currency.symbol}",
            requirements = order.requirements,
            canRespond = order.bid == null && order.status == OrderModel.Status.FINDING,
            canVerifyWorkTimeSheet = order.bid != null && order.shouldApprovePhoto,
        )
    )

    /** The footer's button: the response, or the work time sheet's photo for a bid that waits for it. */
    fun onActionClicked() = intent {
        val bid = order.bid
        if (state.canVerifyWorkTimeSheet && bid != null) postSideEffect(OrderDetailsEffect.NavigateToWorkTimeSheet(bid.id)) else respond()
    }

    /** Sends the user's response; once it is taken the sheet closes. */
    fun respond() = intent {
        if (state.isSending || !state.canRespond) return@intent
        reduce { state.copy(isSending = true, error = null) }
        when (val result = resultOf(moshi) { api.createBid(order.id) }) {
            is Result.Success -> {
                reduce { state.copy(isSending = false, canRespond = false) }
                postSideEffect(OrderDetailsEffect.Dismiss)
            }
            is Result.Failure -> reduce {
                state.copy(isSending = false, error = (result.error as? ApiResult.ValidationFailure)?.model?.let { it.detail ?: it.title } ?: "")
            }
            else -> Unit
        }
    }

    /** Builds the view model of an order (the program's DI provides it). */
    fun interface Factory {
        fun create(order: OrderModel): OrderDetailsViewModel
    }
}
