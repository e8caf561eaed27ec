/*
 * Drives a driver's online/offline status and order-state changes through TaxiRepo on the IO
 * dispatcher, publishing each outcome as a new TaxiViewState. The state has three slots (working
 * status, updated order, finished order), and every update replaces the whole state with exactly
 * one slot filled and the others Empty. Working-status results are also mirrored into the shared
 * UserInfo.isWorking.
 */
package cards.baranka.presentation.screens.taxi

import cards.baranka.data.local.IsWorking
import cards.baranka.data.local.OrderState
import cards.baranka.data.local.UserInfo
import cards.baranka.data.repo.TaxiRepo
import cards.baranka.framework.Resource
import cards.baranka.framework.arch.BaseViewModel
import cards.baranka.framework.arch.handleError
import cards.baranka.framework.orElse
import com.google.gson.Gson
import io.nlopez.smartlocation.SmartLocation
import timber.log.Timber

private const val TAG = "TaxiViewModel"

class TaxiViewModel(
    val taxiRepo: TaxiRepo,
    val location: SmartLocation
) : BaseViewModel<TaxiViewState>(TaxiViewState()) {
    fun startWorking() {
        // Only a state whose orElse(null) value is ONLINE skips the request; Empty or error slots
        // fall through and call the repo.
        if (state.isWorking.orElse(null) == IsWorking.ONLINE) {
            Timber.tag(TAG).e("TaxiViewModel  state.isWorking == IsWorking.ONLINE ")

            return
        }
        onIo {
            // On failure both UserInfo and the state are set to OFFLINE, so the screen shows the
            // driver as not working.
            taxiRepo.setIsWorking(IsWorking.ONLINE).onSuccess {
                Timber.tag(TAG).e("TaxiViewModel  startWorking UserInfo.isWorking = IsWorking.ONLINE ")
                UserInfo.isWorking = IsWorking.ONLINE
                // Rebuilding the full state here also clears any previous order or finish result.
                updateState { TaxiViewState(Resource.Success(IsWorking.ONLINE), Resource.Empty, Resource.Empty) }
            }.onFailure {
                UserInfo.isWorking = IsWorking.OFFLINE
                handleError(it)
                updateState { TaxiViewState(Resource.Success(IsWorking.OFFLINE), Resource.Empty, Resource.Empty) }
            }
        }
    }

    fun stopWorking() {
        if (state.isWorking.orElse(null) == IsWorking.OFFLINE) {
            return
        }
        onIo {
            taxiRepo.setIsWorking(IsWorking.OFFLINE).onSuccess {
                UserInfo.isWorking = IsWorking.OFFLINE
                updateState { TaxiViewState(Resource.Success(IsWorking.OFFLINE), Resource.Empty, Resource.Empty) }
            }.onFailure {
                // A failed stop leaves the driver recorded as ONLINE in UserInfo and in the state.
                UserInfo.isWorking = IsWorking.ONLINE
                handleError(it)
                updateState { TaxiViewState(Resource.Success(IsWorking.ONLINE), Resource.Empty, Resource.Empty) }
            }
        }
    }

    fun updateOrder(order: Order, orderState: OrderState) {
        onIo {
            taxiRepo.updateOrder(order.id, orderState).onSuccess {
                // Publishes a local copy of the order with the new state, not data from the server
                // response.
                updateState { TaxiViewState(Resource.Empty, Resource.Success(order.copy(state = orderState)), Resource.Empty) }
            }.onFailure {
                handleError(it)
                updateState { TaxiViewState(Resource.Empty, Resource.Error(it), Resource.Empty) }
            }
        }
    }

    fun finishOrder(order: Order) {
        onIo {
            taxiRepo.updateOrder(order.id, OrderState.FINISHED).onSuccess {
                try {
                    // The response is parsed as JSON into FinishOrder, and this val shadows the
                    // order parameter; a parse error is reported in the same slot as a request
                    // failure.
                    val order = Gson().fromJson(it.response.toString(), FinishOrder::class.java)
                    updateState { TaxiViewState(Resource.Empty, Resource.Empty, Resource.Success(order)) }
                } catch (e: Throwable) {
                    handleError(e)
                    updateState { TaxiViewState(Resource.Empty, Resource.Empty, Resource.Error(e)) }
                }

            }.onFailure {
                handleError(it)
                updateState { TaxiViewState(Resource.Empty, Resource.Empty, Resource.Error(it)) }
            }
        }
    }
}
