/*
 * Shows the gas station held in RefuelOrder and lets the user pick one of its pumps. On view
 * creation the header is filled from RefuelOrder.selectedGasStation, a details request starts, and
 * four placeholder pump columns animate until it answers. A successful response is stored back
 * into RefuelOrder, refreshes the header and replaces the placeholders with real pump columns.
 * Clicking a pump column records the pump in RefuelOrder and opens RefuelOrderFragment. A failed
 * request swaps the container for a maintenance or not-available screen. The update button
 * restarts the loading state and requests the details again.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import cards.baranka.R
import cards.baranka.data.callbacks.BaseCallback
import cards.baranka.data.dataModels.refuel.GasStationDetailsWrapper
import cards.baranka.data.dataModels.refuel.GasStationPumpDto
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.RefuelOrder
import cards.baranka.data.local.UserInfo
import cards.baranka.extensions.visible
import cards.baranka.presentation.screens.turbo.events.EnableMapScrollGesturesEvent
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class GasStationInfoFragment : BaseRefuelFragment() {

    private lateinit var gasStationInfoLayout: LinearLayout

    private lateinit var gasStationName: TextView

    private lateinit var tvGasStationAddress: TextView

    private lateinit var tvGasStationDiscount: TextView

    private lateinit var buttonClose: ImageButton

    private lateinit var tvGasStationInfoUpdate: TextView

    private lateinit var columnNumberView: HorizontalScrollView

    private lateinit var columnsContainer: LinearLayout

    /**
     * Mirrors the column views inside columnsContainer, in the same order; stopAnimation clears
     * both together so they stay in step.
     */
    private var columnsList = mutableListOf<GasStationColumn>()

    /**
     * Searches only the last fetched details, so it returns null before any response has arrived
     * or when no pump has this id.
     */
    private fun getPumpDetails(pumpNumber: Long): GasStationPumpDto? {
        return RefuelOrder
            .selectedGasStationDetails?.item?.pumps
            ?.firstOrNull { it.id == pumpNumber }
    }

    private val onItemClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // The cast assumes the clicked view's tag holds the pump id as a Long.
            val pumpNumber = view.tag as Long
            RefuelOrder.selectedPumpDetails = getPumpDetails(pumpNumber)
            // If the lookup found nothing, for example when a placeholder column is clicked before
            // details load, the pump number becomes an empty string.
            RefuelOrder.selectedPumpNumber = RefuelOrder.selectedPumpDetails?.name ?: ""
            // Added to the back stack so that Back returns to this station view.
            fragmentManager?.beginTransaction()
                ?.replace(R.id.gas_station_fragment_container, RefuelOrderFragment())
                ?.addToBackStack(null)
                ?.commit()
        }
    }

    override fun initElements(view: View) {
        gasStationName = view.findViewById(R.id.gas_station_info_layout_name)
        tvGasStationAddress = view.findViewById(R.id.gas_station_address)
        tvGasStationDiscount = view.findViewById(R.id.gas_station_discount)
        gasStationName.text = "${RefuelOrder.selectedGasStation?.brand} ${RefuelOrder.selectedGasStation?.name}"
        tvGasStationAddress.text = RefuelOrder.selectedGasStation?.address
        // With a null discount the view keeps its layout state. With a discount of 0 the text is
        // set but the view is hidden.
        RefuelOrder.selectedGasStation?.discountPercent?.let { discount ->
            tvGasStationDiscount.text = resources.getString(R.string.refuel_discount, discount)
            tvGasStationDiscount.visible(discount > 0)
        }
        gasStationInfoLayout = view.findViewById(R.id.gas_station_info)
        gasStationInfoLayout.visibility = View.VISIBLE
        columnNumberView = view.findViewById(R.id.column_number_view)
        buttonClose = view.findViewById(R.id.gas_station_info_layout_close)
        tvGasStationInfoUpdate = view.findViewById(R.id.update_gas_station)
        columnsContainer = view.findViewById(R.id.container)
    }

    override fun bindData(view: View) {
        getGasStationDetails()
    }

    override fun bindListeners(view: View) {
        buttonClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EventBus.getDefault().post(EnableMapScrollGesturesEvent())
                // Re-enables map scrolling before leaving, and pops only when there is an entry to
                // pop.
                if (fragmentManager!!.backStackEntryCount > 0)
                    fragmentManager?.popBackStack()
            }
        })

        tvGasStationInfoUpdate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Puts the screen back into its loading state. The button is grayed and made
                // unclickable until a successful response restores the main color and
                // clickability.
                columnsList.forEach {it.animationStart()}
                updateStyle(R.color.refuel_restyle_gray, false)
                getGasStationDetails()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initElements(view)
        bindData(view)
        initEmptyPumps()
        bindListeners(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.gas_station_info, container, false)
    }

    private fun getGasStationDetails() {
        // The request is keyed by the selected station id and also carries the user's phone,
        // device id and customer id.
        refuelApi.getGasStationInfo(RefuelOrder.selectedGasStation?.id, UserInfo.phone, DeviceInfo.deviceId, UserInfo.customerId,
        object : BaseCallback<GasStationDetailsWrapper>() {
            override fun success(data: GasStationDetailsWrapper) {
                RefuelOrder.selectedGasStationDetails = data
                gasStationName.text = "${RefuelOrder.selectedGasStationDetails?.item?.brand} ${RefuelOrder.selectedGasStationDetails?.item?.name}"
                // Uses a single space when the address is missing.
                tvGasStationAddress.text = RefuelOrder.selectedGasStationDetails?.item?.address ?: " "
                initPumps(data)
                updateStyle(R.color.refuel_restyle_main_color, true)
            }

            // A failure reported as a message leads to the maintenance screen. A thrown error
            // (error below) leads to the not-available screen instead.
            override fun fail(error: String) {
                Timber.e("Fail get gas stations info request: $error")
                fragmentManager?.beginTransaction()
                    ?.replace(R.id.gas_station_fragment_container, ServiceOnMaintenanceFragment())
                    ?.addToBackStack(null)
                    ?.commit()
            }

            override fun error(throwable: Throwable) {
                Timber.e("Fail get gas stations info request: $throwable")
                fragmentManager?.beginTransaction()
                    ?.replace(R.id.gas_station_fragment_container, GasStationNotAvailableFragment())
                    ?.addToBackStack(null)
                    ?.commit()
            }
        })
    }

    private fun updateStyle(newColor: Int, clickable: Boolean) {
        tvGasStationInfoUpdate.isClickable = clickable
        // getColor(int, Theme) exists only from API 23. On older devices only clickability changes
        // and the color stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tvGasStationInfoUpdate.setTextColor(resources.getColor(newColor, null))
    }

    private fun initPumps(gasStationDetails: GasStationDetailsWrapper?) {
        // A missing or empty pump list returns before stopAnimation, so the existing columns,
        // including placeholders, keep animating.
        if(gasStationDetails == null || gasStationDetails.item?.pumps.isNullOrEmpty())
            return

        // Removes the placeholders or earlier columns first. Without this, each refresh would
        // append a second set of columns.
        stopAnimation()
        gasStationDetails.item?.pumps?.forEach {
            initPumpView(it)
        }
    }

    // Placeholder pumps shown with a loading animation until the real ones arrive
    private fun initEmptyPumps() {
        // Ids 1 to 4 with empty names and active set to true. Their views are discarded once real
        // pumps arrive.
        val emptyPumps = listOf<GasStationPumpDto>(
            GasStationPumpDto(1, "",true, listOf(1)),
            GasStationPumpDto(2, "",true, listOf(1)),
            GasStationPumpDto(3, "",true, listOf(1)),
            GasStationPumpDto(4, "",true, listOf(1))
        )

        emptyPumps.forEach {
            initPumpView(it)
        }
        columnsList.forEach{it.animationStart()}
    }

    private fun initPumpView(pump: GasStationPumpDto) {
        // Inflated without a parent. The view is attached to columnsContainer afterwards in
        // initPumpView.
        val columnView = activity?.layoutInflater?.inflate(R.layout.gas_column_number, null)
        val column = GasStationColumn(columnView, pump.id, pump.name, pump.active, onItemClickListener)

        // Tracking each column lets the refresh and stopAnimation reach every column's animation.
        columnsList.add(column)
        columnsContainer.addView(column.columnNumberView())
    }

    private fun stopAnimation() {
        columnsList.forEach {it.animationEnd()}
        columnsList.clear()
        columnsContainer.removeAllViews()
    }
}
