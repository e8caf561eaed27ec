/*
 * Shows the details of one refuel order. The fragment is created through instance with an order id
 * kept in its arguments. When its view is made, it requests that order from refuelApi, finds its
 * text views and wires the close button. The answer arrives through a callback that writes the
 * order into the views and colours the status, while failures are only logged. Closing posts an
 * event that re-enables map scroll gestures and pops the back stack.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.os.bundleOf

import cards.baranka.R
import cards.baranka.data.callbacks.BaseCallback
import cards.baranka.data.dataModels.refuel.OrderDetails
import cards.baranka.data.dataModels.refuel.OrderDetailsItemDto
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.UserInfo
import cards.baranka.presentation.screens.turbo.enums.RefuelOrderStatus
import cards.baranka.presentation.screens.turbo.events.EnableMapScrollGesturesEvent
import cards.baranka.presentation.utils.formatAmount
import cards.baranka.utility.getFormattedDate
import cards.baranka.utility.getFormattedTime

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

private const val TAG = "OrderDetailsFragment"

class OrderDetailsFragment: BaseRefuelFragment() {

    companion object {
        /**
         * The id goes in the fragment's arguments, so each instance keeps its own and gets it back
         * when it is restored.
         */
        fun instance(itemId: Long): OrderDetailsFragment {
            return OrderDetailsFragment().apply { arguments = bundleOf("itemId" to itemId) }
        }
    }
    /**
     * The id is read from the arguments on each access rather than cached. requireArguments throws
     * if the fragment has no arguments, and getLong gives 0 when the key is absent.
     */
    private val itemId: Long get() = requireArguments().getLong("itemId")
    private lateinit var buttonClose: ImageButton
    private lateinit var orderColumnName: TextView
    private lateinit var orderFuelName: TextView
    private lateinit var orderCountLiters: TextView
    private lateinit var orderDetailsDateTime: TextView
    private lateinit var orderDetailsGasStation: TextView
    private lateinit var orderDetailsFuelPrice: TextView
    private lateinit var orderDetailsWalletName: TextView
    private lateinit var orderDetailsStatus: TextView
    private lateinit var orderDetailsAmount: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.refuel_history_item_details_fragment, container, false)
    }

    /**
     * bindData starts the request before initElements assigns the views. The views are written
     * only in the request's success callback, so fillTextFields depends on initElements having run
     * by the time the answer arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindData(view)
        initElements(view)
        bindListeners(view)
    }

    override fun initElements(view: View) {
        buttonClose = view.findViewById(R.id.order_details_layout_close)
        orderColumnName = view.findViewById(R.id.order_column_name)
        orderFuelName = view.findViewById(R.id.order_fuel_name)
        orderCountLiters = view.findViewById(R.id.order_count_liters)
        orderDetailsDateTime = view.findViewById(R.id.refuel_order_details_date_time)
        orderDetailsGasStation = view.findViewById(R.id.refuel_order_details_gas_station)
        orderDetailsFuelPrice = view.findViewById(R.id.refuel_order_details_liter_price)
        orderDetailsWalletName = view.findViewById(R.id.refuel_order_details_wallet_name)
        orderDetailsStatus = view.findViewById(R.id.refuel_order_details_status)
        orderDetailsAmount = view.findViewById(R.id.refuel_order_details_amount)
    }

    override fun bindListeners(view: View) {
        buttonClose.setOnClickListener {
            EventBus.getDefault().post(EnableMapScrollGesturesEvent())
            // The back stack is popped only when it has an entry. With an empty back stack a click
            // just posts the event and leaves this fragment in place.
            if (fragmentManager != null && fragmentManager?.backStackEntryCount!! > 0) {
                fragmentManager?.popBackStack()
            }
        }
    }

    override fun bindData(view: View) {
        getOrderDetails()
    }


    private fun getOrderDetails() {
        // The stored phone, device id and customer id go with the order id. On success the
        // response must carry a non-null item, or the !! throws before any view is filled.
        refuelApi.getOrderDetails(itemId, UserInfo.phone, DeviceInfo.deviceId, UserInfo.customerId, object : BaseCallback<OrderDetailsItemDto>() {
            override fun success(data: OrderDetailsItemDto) {
                fillTextFields(data.item!!)
            }

            override fun fail(error: String?) {
                Timber.tag(TAG).e("Error occurred when fetch order details from server: $error")
            }

            override fun error(throwable: Throwable?) {
                Timber.tag(TAG).e("Exception occurred when fetch order details from server: ${throwable?.message}")
            }
        })
    }
    /**
     * Names that may be null show as empty text, or as no text. createdAt must be non-null. Volume
     * gets a unit suffix through formatAmount, while price and cost use formatAmount's default.
     */
    private fun fillTextFields(data: OrderDetails) {
        orderColumnName.text = data.pumpName
        orderFuelName.text = data.fuelType?.name ?: ""
        orderCountLiters.text = data.volume.formatAmount("л")
        // Date and time are both taken from the same createdAt value and joined by a single space.
        orderDetailsDateTime.text = "${getFormattedDate(data.createdAt!!)} ${getFormattedTime(data.createdAt!!)}"
        orderDetailsGasStation.text = data.gasStation?.name
        orderDetailsFuelPrice.text = data.costPerLiter.formatAmount()
        orderDetailsWalletName.text = data.account?.name
        // A null or unrecognised status string shows UNKNOWN's transcription, because
        // toRefuelOrderStatus falls back to it.
        orderDetailsStatus.text = data.status.toRefuelOrderStatus().transcription
        // changeText reads the status back from the view, so it must follow the line that sets
        // that text.
        changeText()
        orderDetailsAmount.text = data.cost.formatAmount()

    }
    /**
     * Colours the status by matching the displayed text against the CANCELLED and COMPLETED
     * transcriptions: red for cancelled, green for completed. Any other status keeps the layout's
     * colour. Below API 23 no colour is set, because the getColor overload that takes a theme
     * exists only from that level.
     */
    private fun changeText() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when(orderDetailsStatus.text) {
                RefuelOrderStatus.CANCELLED.transcription -> {
                    orderDetailsStatus.setTextColor(resources.getColor(R.color.refuel_restyle_red, null))
                }
                RefuelOrderStatus.COMPLETED.transcription -> {
                    orderDetailsStatus.setTextColor(resources.getColor(R.color.refuel_restyle_green, null))
                }
            }
        }
    }


}
