package cards.baranka.presentation.screens.delivery.orderdetails

import android.content.Context
import cards.baranka.data.local.IsWorking
import cards.baranka.data.local.UserInfo
import cards.baranka.data.repo.TaxiRepo
import cards.baranka.framework.Resource
import cards.baranka.framework.arch.BaseViewModel
import cards.baranka.framework.arch.adjustService
import cards.baranka.framework.arch.forgetOrderId
import cards.baranka.framework.arch.handleError
import kotlinx.coroutines.launch

/**
 * This holds the same text as DONE but is a separate constant, so editing one leaves the other
 * unchanged.
 */
const val DONE_STATUS = "done"

/**
 * One delivery order: its details (loaded at once), taking it, reporting the current address done
 * and refusing it. A taken order is the driver's current order (UserInfo.currentDeliveryOrder)
 * and the location service sends positions at the active-order rate until the order ends.
 */
class DeliveryOrderDetailsViewModel(
    val context: Context,
    val id: Int,
    val repo: TaxiRepo
) : BaseViewModel<DeliveryOrderDetailsViewState>(DeliveryOrderDetailsViewState()) {

    init {
        refresh()
    }

    fun refresh() {
        scope.launch {
            repo.getDeliveryOrderDetails(id)
                .onSuccess { updateState { state.copy(deliveryOrderDetails = Resource.Success(it)) } }
                .onFailure {
                    handleError(it)
                    updateState { state.copy(deliveryOrderDetails = Resource.Empty) }
                }
        }
    }

    /** The app starts with an order under way: the location service resumes the active-order rate. */
    fun adjustServiceFromStart() {
        UserInfo.isWorking = IsWorking.ACTIVE_ORDER
        adjustService()
    }

    fun takeOrder() {
        scope.launch {
            repo.acceptDeliveryOrder(id)
                .onSuccess {
                    UserInfo.currentDeliveryOrder = id.toString()
                    adjustServiceFromStart()
                    updateState { state.copy(deliveryOrderDetails = Resource.Success(it)) }
                }
                .onFailure {
                    handleError(it)
                    refresh()
                }
        }
    }

    fun currentDeliverySubTaskDone() {
        scope.launch {
            repo.currentDeliverySubTaskDone(id)
                .onSuccess {
                    if (it.item.status.value == DONE_STATUS || it.item.status.value == "partly_done") {
                        forgetOrderId()
                        adjustService()
                    }
                    updateState { state.copy(deliveryOrderDetails = Resource.Success(it)) }
                }
                .onFailure {
                    handleError(it)
                    refresh()
                }
        }
    }

    fun refuseOrder() {
        scope.launch {
            repo.refuseDeliveryOrder(id)
                .onSuccess {
                    forgetOrderId()
                    adjustService()
                    updateState { state.copy(orderRefused = Resource.Success(true)) }
                }
                .onFailure { handleError(it) }
        }
    }
}
