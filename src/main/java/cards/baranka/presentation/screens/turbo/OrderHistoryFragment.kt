/*
 * Shows the current user's refuel order history as a vertical list with dividers between rows.
 * onViewCreated sends the history request first, then looks up the views and sets up the list,
 * then wires the back button. The list has no adapter until the request reports success. At that
 * point an OrderHistoryItemsAdapter is attached with the returned orders. If the request fails or
 * throws, the failure is only logged and the list stays empty.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cards.baranka.R
import cards.baranka.data.callbacks.BaseCallback
import cards.baranka.data.dataModels.refuel.OrdersHistoryDto
import cards.baranka.data.dataModels.refuel.RefuelOrderDto
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.UserInfo

import timber.log.Timber

private const val TAG = "OrderHistoryFragment"

class OrderHistoryFragment : BaseRefuelFragment() {

    private lateinit var btnBack: ImageButton
    private lateinit var itemsList: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.refuel_history_fragment, container, false)

    /**
     * bindData runs first, but its success callback writes to itemsList, so initElements must have
     * run before success is invoked.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindData(view)
        initElements(view)
        bindListeners(view)
    }

    override fun initElements(view: View) {
        btnBack = view.findViewById(R.id.gas_station_info_layout_back)
        itemsList = view.findViewById(R.id.recycler_order_history)
        // LinearLayoutManager defaults to vertical orientation, and the divider reads that same
        // orientation so the lines fall between rows.
        val layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(itemsList.context, layoutManager.orientation)
        itemsList.addItemDecoration(dividerItemDecoration)
        itemsList.layoutManager = layoutManager
    }

    override fun bindData(view: View) {
        getOrdersHistory()
    }

    override fun bindListeners(view: View) {
        // Returns to the previous back-stack entry; if fragmentManager is null, the click does
        // nothing.
        btnBack.setOnClickListener{
            fragmentManager?.popBackStack()
        }
    }

    private fun getOrdersHistory() {
        // The request is keyed by the stored phone, device id and customer id, and passes the
        // fixed value 1.
        refuelApi.getOrdersHistory(
            UserInfo.phone,
            DeviceInfo.deviceId,
            UserInfo.customerId,
            1,
            object : BaseCallback<OrdersHistoryDto>() {
                // fail receives a server-side error text, while error receives a thrown exception;
                // both are only logged.
                override fun fail(error: String?) {
                    Timber.tag(TAG).e("Error occurred when fetch orders history from server: $error")
                }

                override fun error(throwable: Throwable?) {
                    Timber.tag(TAG)
                        .e("Exception occurred when fetch orders history from server: ${throwable?.message}")
                }

                override fun success(data: OrdersHistoryDto) {
                    // Each success replaces the whole adapter, and items must really be an
                    // ArrayList or the cast throws.
                    itemsList.adapter = OrderHistoryItemsAdapter(context, data.items as ArrayList<RefuelOrderDto>)
                }
            })
    }
}
