/*
 * Shared base for refuel-flow fragments: subclasses supply view setup through three abstract hooks
 * and inherit price arithmetic, balance and minimum-amount checks, order cancellation and
 * order-status polling. Cancel and status requests go through one RefuelApi using the active order
 * from RefuelOrder plus user and device identifiers. Each cancel callback swaps the screen in
 * gas_station_fragment_container, while status responses reach subclasses through
 * onOrderStatusChanged. Polling state lives in orderDetailsJob, which startPollingOrderDetails
 * replaces and getOrderDetails cancels once a status is final. Price math relies on
 * getSelectedFuelPrice, which prefers the discounted price when one is set.
 */
package cards.baranka.presentation.screens.turbo

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import cards.baranka.BuildConfig
import cards.baranka.R
import cards.baranka.data.GlobalData
import cards.baranka.data.callbacks.BaseCallback
import cards.baranka.data.dataModels.refuel.OrderDetailsItemDto
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.RefuelOrder
import cards.baranka.data.local.UserInfo
import cards.baranka.data.server.RefuelApi
import cards.baranka.presentation.screens.turbo.enums.RefuelOrderStatus
import cards.baranka.presentation.screens.turbo.enums.RefuelState
import cards.baranka.presentation.utils.toBigDecimalSafe

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Base Abstract Fragment for Refuel fragments
 */
abstract class BaseRefuelFragment : Fragment() {

    /**
     * One instance per fragment, shared by the cancel and order-details requests.
     */
    protected val refuelApi = RefuelApi()
    private val TAG = "BaseRefuelFragment"

    protected abstract fun bindData(view: View)
    protected abstract fun bindListeners(view: View)
    protected abstract fun initElements(view: View)

    /**
     * Holds the single running polling coroutine; startPollingOrderDetails replaces it, and it is
     * cancelled once shouldCancelPollingJob reports a final status.
     */
    var orderDetailsJob: Job? = null

    /**
     * On Cancel order click listener
     */
    protected val onCancelRefuelOrderClickListener: View.OnClickListener =
        View.OnClickListener {
            // Disables the tapped view so repeated taps send no duplicate cancel requests; nothing
            // here enables it again.
            it.isClickable = false
            sendCancelOrderRequestToServer()
        }

    /**
     * Cancel refuel order request to server
     */
    private fun sendCancelOrderRequestToServer() {
        // With no active order, null is sent as the order id.
        refuelApi.cancelRefuelOrder(
            UserInfo.phone,
            DeviceInfo.deviceId,
            UserInfo.customerId,
            RefuelOrder.activeOrder?.id,
            object : BaseCallback<String>() {
                override fun success(data: String) {
                    Timber.tag(javaClass.simpleName)
                        .i("Response for refuel order cancel request $data")
                    // Clearing the active order means later getOrderDetails calls do nothing.
                    RefuelOrder.activeOrder = null
                    // fragmentManager is null once the fragment is detached, and then no screen
                    // change happens.
                    fragmentManager?.beginTransaction()
                        ?.replace(
                            R.id.gas_station_fragment_container,
                            OrderFailFragment()
                        )
                        ?.addToBackStack(null)
                        ?.commit()
                }

                // A server-reported failure leads to the maintenance screen, while a thrown error
                // below leads to the not-available screen.
                override fun fail(error: String?) {
                    Timber.tag(javaClass.simpleName)
                        .e("Fail get gas stations info request: $error")
                    fragmentManager?.beginTransaction()
                        ?.replace(
                            R.id.gas_station_fragment_container,
                            ServiceOnMaintenanceFragment()
                        )
                        ?.addToBackStack(null)?.commit()
                }

                override fun error(t: Throwable?) {
                    Timber.tag(javaClass.simpleName)
                        .e("Fail get gas stations info request: $t")
                    fragmentManager?.beginTransaction()
                        ?.replace(
                            R.id.gas_station_fragment_container,
                            GasStationNotAvailableFragment()
                        )
                        ?.addToBackStack(null)
                        ?.commit()
                }
            })
    }

    /**
     * Hook that getOrderDetails calls only for statuses other than NEW and SUBMITTED; the base
     * version does nothing.
     */
    open fun onOrderStatusChanged(
        status: RefuelOrderStatus?,
        volume: BigDecimal?,
        cost: BigDecimal?
    ) {
    }

    /**
     * Returns null when countLiters is null or toBigDecimalSafe gives null for the selected price.
     */
    protected fun calculateSum(countLiters: BigDecimal?): BigDecimal? {
        val fuelCost = getSelectedFuelPrice().toBigDecimalSafe() ?: return null
        // Rounds to two decimals, e.g. 12.5 × 52.37 = 654.625 gives 654.63, and 1000.5 ×
        // 123.45 = 123511.725 gives 123511.73.
        return countLiters?.multiply(fuelCost)?.setScale(2, RoundingMode.HALF_UP)
    }

    /**
     * Inverse of calculateSum, dividing to two decimals with HALF_UP: 1000 / 52.37 = 19.0949…
     * gives 19.09. Returns null when the amount or the price is missing.
     */
    protected fun calculateLiters(amount: BigDecimal?): BigDecimal? {
        val fuelCost = getSelectedFuelPrice().toBigDecimalSafe() ?: return null
        return amount?.divide(fuelCost, 2, RoundingMode.HALF_UP)
    }

    protected fun isEnoughMoney(): Boolean {
        // A missing amount or a missing balance counts as zero.
        val orderAmount = RefuelOrder.orderAmount.toBigDecimalSafe() ?: BigDecimal.ZERO
        val paymentAccountBalance = RefuelOrder.paymentAccount?.balance ?: BigDecimal.ZERO
        // The comparison is strict, so an order equal to the balance counts as not enough, and
        // with both missing, 0 < 0 gives false.
        return orderAmount < paymentAccountBalance
    }

    protected fun updateRefuelState(newState: RefuelState) {
        // Identity check skips the write when this state is already set.
        if (GlobalData.refuelState === newState) return
        GlobalData.refuelState = newState
    }

    protected fun checkIsLessThanMinimum(inputText: String?): Boolean {
        // Null input counts as zero.
        val currentAmount = inputText?.toBigDecimalSafe() ?: BigDecimal.ZERO
        val minAmount = BuildConfig.GAS_STATION_MIN_AMOUNT.toBigDecimal()
        return currentAmount < minAmount
    }

    protected fun startPollingOrderDetails() {
        // Cancelling first keeps only one polling loop alive.
        orderDetailsJob?.cancel() // stop any previous polling
        orderDetailsJob = lifecycleScope.launch {
            // Five polls 20 s apart, so polling ends by itself after about 100 s even if the
            // status never becomes final. lifecycleScope also cancels it when the fragment's
            // lifecycle is destroyed.
            repeat(5) {
                delay(20000)
                // Passes true so that a poll never restarts polling itself.
                getOrderDetails(true)
            }
        }
    }

    /**
     * Get order details from server
     */
    protected fun getOrderDetails(isFromPolling: Boolean = false) {
        // Does nothing when there is no active order.
        RefuelOrder.activeOrder?.let { activeOrder ->
            refuelApi.getOrderDetails(
                activeOrder.id,
                UserInfo.phone,
                DeviceInfo.deviceId,
                UserInfo.customerId,
                object : BaseCallback<OrderDetailsItemDto>() {
                    override fun success(data: OrderDetailsItemDto) {
                        val orderStatus = data.item?.status.toRefuelOrderStatus()

                        Timber.tag(TAG).e("REFUEL_TAG getOrderDetails status: $orderStatus")

                        // NEW and SUBMITTED are in-progress states and are not reported to
                        // subclasses.
                        when (orderStatus) {
                            RefuelOrderStatus.NEW -> {}
                            RefuelOrderStatus.SUBMITTED -> {}
                            else -> {
                                onOrderStatusChanged(
                                    orderStatus,
                                    data.item?.volume,
                                    data.item?.cost
                                )
                            }
                        }

                        // Only a direct (non-polling) call can start polling, and only while the
                        // order is still NEW or SUBMITTED.
                        if (!isFromPolling) {
                            when (orderStatus) {
                                RefuelOrderStatus.NEW,
                                RefuelOrderStatus.SUBMITTED -> {
                                    startPollingOrderDetails()
                                }
                                else -> {}
                            }
                        }

                        // Checked after every response, so a final status stops polling. A direct
                        // call that sees a final status also cancels a loop that is already
                        // running.
                        if (shouldCancelPollingJob(orderStatus)) {
                            orderDetailsJob?.cancel() // no more polling
                        }
                    }

                    override fun fail(error: String?) {
                        Timber.tag(TAG).e("Error occurred when fetch order details from server: $error")
                    }

                    override fun error(t: Throwable?) {
                        Timber.tag(TAG).e("Exception occurred when fetch order details from server: ${t?.message}")
                    }
                })
        }
    }

    /**
     * Open so subclasses can change which statuses end polling. By default, any status other than
     * NEW or SUBMITTED ends it, including null.
     */
    open fun shouldCancelPollingJob(status: RefuelOrderStatus?): Boolean {
        return when(status) {
            RefuelOrderStatus.NEW,
            RefuelOrderStatus.SUBMITTED -> false
            else -> true
        }
    }
}
