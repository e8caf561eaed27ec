/*
 * Submits a refuel order built from the RefuelOrder selections and then routes the user to the
 * screen that matches the order's status. The shared GlobalData.refuelState decides what happens
 * when the view is built. The fragment either sends a new order, fetches details of an order
 * already created, or does neither while a request is pending or the station is marked
 * unavailable, so re-creating the view does not resubmit. Status changes arrive through EventBus
 * events or the onOrderStatusChanged override. Both routes use the same fragment transactions.
 * EventBus registration lasts from onCreateView to onDestroyView.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cards.baranka.R
import cards.baranka.data.GlobalData
import cards.baranka.data.callbacks.BaseCallback
import cards.baranka.data.dataModels.refuel.CreateRefuelOrderWrapper
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.RefuelOrder
import cards.baranka.data.local.UserInfo
import cards.baranka.presentation.screens.turbo.enums.RefuelOrderStatus
import cards.baranka.presentation.screens.turbo.enums.RefuelState
import cards.baranka.presentation.screens.turbo.events.ChangeRefuelOrderStatusEvent
import cards.baranka.presentation.utils.toBigDecimalSafe

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class RefuelCreateOrderFragment : BaseRefuelFragment() {

    /**
     * Message from the last fail callback, handed to the not-available screen; it stays empty
     * until a fail arrives, and the error callback leaves it unchanged.
     */
    private var currentErrorMsg = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs before the view exists, so it only commits a replace transaction. Any state
        // other than CREATED_ORDER or SENDING_DATA is reset to PREPARE_SENDING_DATA, which makes
        // onViewCreated send a fresh order.
        if (GlobalData.refuelState == RefuelState.GAS_STATION_NOT_AVAILABLE) {
            onGasStationNotAvailable()
        } else if (GlobalData.refuelState != RefuelState.CREATED_ORDER && GlobalData.refuelState != RefuelState.SENDING_DATA) {
            updateRefuelState(RefuelState.PREPARE_SENDING_DATA)
        }
        // onCreateView runs again for the same instance when it returns from the back stack, and
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return inflater.inflate(R.layout.refuel_create_order_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // isRemoving is true only when the fragment itself leaves, not when a replace merely
        // destroys its view on the back stack. Only then are orderDetailsJob cancelled and the
        // state reset to NEW.
        if (isRemoving) {
            orderDetailsJob?.cancel()
            updateRefuelState(RefuelState.NEW)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initElements(view)
        bindData(view)
        bindListeners(view)
        // For example, state NEW becomes PREPARE_SENDING_DATA in onCreateView and leads here to
        // sendOrderToServer. SENDING_DATA waits for the pending callback. CREATED_ORDER fetches
        // details instead.
        if (GlobalData.refuelState != RefuelState.CREATED_ORDER
            && GlobalData.refuelState != RefuelState.SENDING_DATA
            && GlobalData.refuelState != RefuelState.GAS_STATION_NOT_AVAILABLE
        ) {
            sendOrderToServer()
        } else if (GlobalData.refuelState == RefuelState.CREATED_ORDER) {
            getOrderDetails()
        }
        Timber.tag("RefuelCreateOrderFragme").e("RefuelCreateOrder onViewCreated refuelState ${GlobalData.refuelState}")
        // It needs requireView, so it must run after the view is created.
        updateCommentWithFuelType(RefuelOrder.selectedFuelTypeValue)
    }

    private fun updateCommentWithFuelType(fuelTypeName: String?) {
        // Null or any value other than REFUEL_TYPE_GAS gets the default comment text.
        val comment = if (fuelTypeName == REFUEL_TYPE_GAS) {
            R.string.refuel_order_gas_comment_text
        } else {
            R.string.refuel_order_comment_text
        }
        requireView().findViewById<TextView>(R.id.refuel_order_comment).setText(comment)
    }

    override fun initElements(view: View) {
    }

    override fun bindData(view: View) {
    }

    override fun bindListeners(view: View) {
    }

    private fun sendOrderToServer() {
        // The state is set before the request, so a view re-created while the request is in flight
        // skips sending again.
        updateRefuelState(RefuelState.SENDING_DATA)
        refuelApi.createRefuelOrder(
            UserInfo.phone,
            DeviceInfo.getDeviceId(),
            UserInfo.customerId,
            RefuelOrder.selectedFuelTypeId,
            RefuelOrder.selectedPumpDetails?.id,
            RefuelOrder.paymentAccount?.id,
            RefuelOrder.selectedGasStationDetails?.item?.id,
            RefuelOrder.orderCountLiters.toBigDecimalSafe(),
            object : BaseCallback<CreateRefuelOrderWrapper>() {

                override fun success(data: CreateRefuelOrderWrapper) {
                    // State and activeOrder are updated here, but no screen change is made;
                    // routing follows later status updates.
                    updateRefuelState(RefuelState.CREATED_ORDER)
                    RefuelOrder.activeOrder = data.item
                }

                override fun fail(error: String?) {
                    Timber.e(
                        "Fail get gas stations info request: $error"
                    )
                    // A null message becomes empty. The state goes back to PREPARE_SENDING_DATA,
                    // so returning to this screen sends the order again.
                    currentErrorMsg = error ?: ""
                    onGasStationNotAvailable()
                    updateRefuelState(RefuelState.PREPARE_SENDING_DATA)
                }

                // The state stays GAS_STATION_NOT_AVAILABLE, so a re-created view neither sends
                // nor fetches. The not-available screen gets whatever currentErrorMsg already
                // held.
                override fun error(throwable: Throwable?) {
                    Timber.e(
                        "Fail get gas stations info request: $throwable"
                    )
                    onGasStationNotAvailable()
                    updateRefuelState(RefuelState.GAS_STATION_NOT_AVAILABLE)
                }
            })
    }

    /**
     * MAIN delivery keeps the fragment transactions on the main thread. startPollingOrderDetails
     * runs after every event, whatever the status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeRefuelOrderStatus(event: ChangeRefuelOrderStatusEvent) {
        Timber.tag("RefuelCreateOrderFragme").e("$REFUEL_DEBUG_TAG onChangeRefuelOrderStatus: ${event.status}")
        onOrderStatusUpdated(event.status)
        startPollingOrderDetails()
    }

    private fun onOrderStatusUpdated(status: String?) {
        // The event carries a string, so it is matched against each enum's description. Other
        // strings only trigger polling.
        if (status == RefuelOrderStatus.FAILED.description || status == RefuelOrderStatus.CANCELLED.description) {
            onOrderCancelled()
        } else if (status == RefuelOrderStatus.FILLING.description) {
            onOrderFilling()
        }
    }

    private fun onOrderFilling() {
        // add rather than replace keeps this fragment underneath the active order screen. With no
        // fragmentManager, as when detached, nothing happens.
        fragmentManager
            ?.beginTransaction()
            ?.add(R.id.gas_station_fragment_container, OrderActiveFragment())
            ?.addToBackStack(null)
            ?.commit()
    }

    private fun onOrderCancelled() {
        // The back stack entry means back returns here.
        fragmentManager
            ?.beginTransaction()
            ?.replace(R.id.gas_station_fragment_container, GasStationNotAvailableFragment())
            ?.addToBackStack(null)
            ?.commit()
    }

    /**
     * currentErrorMsg must be set before this call, as the fail callback does, for the message to
     * reach the new screen.
     */
    private fun onGasStationNotAvailable() {
        fragmentManager
            ?.beginTransaction()
            ?.replace(
                R.id.gas_station_fragment_container,
                GasStationNotAvailableFragment.newInstance(currentErrorMsg)
            )
            ?.addToBackStack(null)
            ?.commit()
    }

    override fun onOrderStatusChanged(
        status: RefuelOrderStatus?,
        volume: BigDecimal?,
        cost: BigDecimal?
    ) {
        // Same routing as onOrderStatusUpdated but for a typed status. Null and other statuses
        // change nothing.
        when (status) {
            RefuelOrderStatus.FILLING -> onOrderFilling()

            RefuelOrderStatus.CANCELLED, RefuelOrderStatus.FAILED -> onOrderCancelled()

            else -> {

            }
        }
    }
}
