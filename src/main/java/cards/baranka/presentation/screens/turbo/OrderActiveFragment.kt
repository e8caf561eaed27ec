/*
 * Shows an order whose refueling is under way, reading pump, fuel and liters from the shared
 * RefuelOrder object. When its view is created it sets the refuel state, registers on the EventBus
 * and asks for order details, and it unregisters in onDestroyView. ChangeRefuelOrderStatusEvent
 * feeds onOrderStatusChanged and then starts polling again. STARTED swaps the header. COMPLETED
 * stores the final figures and opens OrderSuccessFragment. FAILED or CANCELLED opens
 * GasStationNotAvailableFragment.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import cards.baranka.R
import cards.baranka.data.local.RefuelOrder
import cards.baranka.extensions.visible
import cards.baranka.presentation.screens.turbo.enums.RefuelOrderStatus
import cards.baranka.presentation.screens.turbo.enums.RefuelState
import cards.baranka.presentation.screens.turbo.events.ChangeRefuelOrderStatusEvent
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

private const val TAG = "OrderActiveFragment"

class OrderActiveFragment : BaseRefuelFragment() {
    private lateinit var tvOrderColumnName: TextView
    private lateinit var tvOrderFuelName: TextView
    private lateinit var tvOrderCountLiters: TextView
    private lateinit var layoutHeader: LinearLayout
    private lateinit var refuelInProgressHeader: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        updateRefuelState(RefuelState.REFUEL_IN_PROCESS)

        // EventBus throws if a subscriber registers twice, so this check keeps a repeated
        // onCreateView from failing. onDestroyView unregisters, which lets the next view register
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return inflater.inflate(R.layout.refuel_active_order_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initElements(view)
        bindData(view)
        bindListeners(view)

        Timber.tag(TAG).e("OrderActiveFragment onViewCreated")
        getOrderDetails(false)
    }

    override fun initElements(view: View) {
        tvOrderColumnName = view.findViewById(R.id.order_column_name)
        tvOrderColumnName.text = RefuelOrder.selectedPumpNumber

        tvOrderFuelName = view.findViewById(R.id.order_fuel_name)
        tvOrderFuelName.text = RefuelOrder.selectedFuelType

        tvOrderCountLiters = view.findViewById(R.id.order_count_liters)
        tvOrderCountLiters.text = RefuelOrder.orderCountLiters

        layoutHeader = view.findViewById(R.id.layout_header)
        refuelInProgressHeader = view.findViewById(R.id.refuel_in_progress_header)

        // requireView works here because initElements is called from onViewCreated, after
        // onCreateView has returned the view.
        val tvTitleProcessingRefuel = requireView().findViewById<TextView>(R.id.tvTitleProcessingRefuel)
        tvTitleProcessingRefuel.text = getString(
            getTextDependingOnRefuelType(
                ifGasStation = R.string.able_to_refuel_title,
                ifNot = R.string.insert_refueling_gun_text,
            )
        )

        val tvDescProcessingRefuel = requireView().findViewById<TextView>(R.id.tvDescProcessingRefuel)
        tvDescProcessingRefuel.text = getString(
            getTextDependingOnRefuelType(
                ifGasStation = R.string.able_to_refuel_desc,
                ifNot = R.string.gas_tank_full_comment_text,
            )
        )

        val commentLayout = requireView().findViewById<LinearLayout>(R.id.comment_layout)
        // The comment block is shown only when the selected fuel value is exactly "gas".
        commentLayout.visible(RefuelOrder.selectedFuelTypeValue == "gas")
    }

    /**
     * For selectedFuelTypeValue "gas" the first id is returned, e.g. able_to_refuel_title. Any
     * other value, null included, gives the second id.
     */
    private fun getTextDependingOnRefuelType(@StringRes ifGasStation: Int, @StringRes ifNot: Int): Int {
        return if (RefuelOrder.selectedFuelTypeValue == "gas") ifGasStation else ifNot
    }

    override fun onOrderStatusChanged(status: RefuelOrderStatus?, volume: BigDecimal?, cost: BigDecimal?) {
        Timber.tag(TAG).e("OrderActiveFragment onOrderStatusChanged $status")
        when (status) {
            RefuelOrderStatus.STARTED -> {
                layoutHeader.visibility = View.GONE
                refuelInProgressHeader.visibility = View.VISIBLE
            }
            RefuelOrderStatus.COMPLETED -> {
                // A null or zero volume keeps the liters stored earlier. A volume of 25.50 is
                // stored as "25.50", since BigDecimal.toString keeps the scale.
                if (volume != null && volume.signum() != 0) {
                    RefuelOrder.orderCountLiters = volume.toString()
                }
                // Same rule for cost: zero or null leaves the previous orderAmount in place.
                if (cost != null && cost.signum() != 0) {
                    RefuelOrder.orderAmount = cost.toString()
                }
                // addToBackStack lets a back press pop this transaction and return to this
                // fragment.
                fragmentManager
                    ?.beginTransaction()
                    ?.replace(R.id.gas_station_fragment_container, OrderSuccessFragment())
                    ?.addToBackStack(null)
                    ?.commit()
            }
            // The error screen is created without arguments, so it shows its default message.
            RefuelOrderStatus.FAILED, RefuelOrderStatus.CANCELLED -> {
                fragmentManager
                    ?.beginTransaction()
                    ?.replace(R.id.gas_station_fragment_container, GasStationNotAvailableFragment())
                    ?.addToBackStack(null)
                    ?.commit()
            }
            else -> {}
        }
    }

    /**
     * Only COMPLETED returns true. STARTED, FAILED, CANCELLED, any other status and null all
     * return false.
     */
    override fun shouldCancelPollingJob(status: RefuelOrderStatus?): Boolean {
        return status == RefuelOrderStatus.COMPLETED
    }

    override fun bindListeners(view: View) {}

    override fun bindData(view: View) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeRefuelOrderStatus(event:ChangeRefuelOrderStatusEvent) {
        onOrderStatusChanged(event.status.toRefuelOrderStatus(), event.volume, event.cost)
        // This runs after every bus event, whatever status the event carried.
        startPollingOrderDetails()
    }
}
