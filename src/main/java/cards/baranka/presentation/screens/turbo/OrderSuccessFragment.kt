/*
 * Closes a finished refuel session by showing the ordered liters, fuel type and pump, all read
 * from RefuelOrder. On creation it marks the refuel state as finished, and once the view exists it
 * sends an analytics event. Close re-enables map scroll gestures, resets the state to NEW and
 * clears the fragment container. More swaps in the details of the active order and adds that step
 * to the back stack.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import cards.baranka.R
import cards.baranka.data.local.RefuelOrder
import cards.baranka.framework.analytics.sendAmplitudeEvent
import cards.baranka.presentation.screens.turbo.enums.RefuelState
import cards.baranka.presentation.screens.turbo.events.EnableMapScrollGesturesEvent
import cards.baranka.utility.clearFragmentContainer

import org.greenrobot.eventbus.EventBus

/**
 * Analytics event name, sent once for each time the view is created.
 */
private const val GAS_SESSION_SUCCEED = "GAZ_session_succeed"

class OrderSuccessFragment : BaseRefuelFragment() {

    private lateinit var tvOrderCountLiters: TextView
    private lateinit var btnClose: Button
    private lateinit var btnMore: Button
    private lateinit var tvOrderColumn: TextView
    private lateinit var tvOrderFuelType: TextView
    private lateinit var tvOrderLitersHeader: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The state becomes REFUEL_FINISHED each time the view is created, before the layout is
        // inflated.
        updateRefuelState(RefuelState.REFUEL_FINISHED)
        return inflater.inflate(R.layout.refuel_order_success_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sendAmplitudeEvent(GAS_SESSION_SUCCEED)
        initElements(view)
        bindData(view)
        bindListeners(view)
    }

    override fun initElements(view: View) {
        btnClose = view.findViewById(R.id.btn_finish)
        tvOrderLitersHeader = view.findViewById(R.id.count_liters_order_result)
        // The liter count is inserted as text into the header's format string and also shown on
        // its own in tvOrderCountLiters.
        tvOrderLitersHeader.text = String.format(
            getString(R.string.order_result_liters_text),
            RefuelOrder.orderCountLiters.toString()
        )
        tvOrderFuelType = view.findViewById(R.id.order_fuel_name)
        tvOrderFuelType.text = RefuelOrder.selectedFuelType
        tvOrderColumn = view.findViewById(R.id.order_column_name)
        tvOrderColumn.text = RefuelOrder.selectedPumpNumber
        tvOrderCountLiters = view.findViewById(R.id.order_count_liters)
        tvOrderCountLiters.text = RefuelOrder.orderCountLiters.toString()
        btnMore = view.findViewById(R.id.btn_more)
    }

    override fun bindListeners(view: View) {
        btnClose.setOnClickListener {
            // The map listener is told to allow scrolling again before the state goes back to NEW
            // and the screen is removed.
            EventBus.getDefault().post(EnableMapScrollGesturesEvent())
            updateRefuelState(RefuelState.NEW)
            fragmentManager.clearFragmentContainer(0)
        }

        btnMore.setOnClickListener {
            fragmentManager
                ?.beginTransaction()
                ?.replace(R.id.gas_station_fragment_container, OrderDetailsFragment.instance(RefuelOrder.activeOrder?.id ?: 0))
                ?.addToBackStack(null)
                ?.commit()
        }
    }

    /**
     * Left empty because initElements already fills every view from RefuelOrder.
     */
    override fun bindData(view: View) {
    }
}
