/*
 * Shows the refuel order summary for the chosen pump, lets the user pick one of that pump's fuel
 * types, and opens the configuration, rules and order creation screens. All order state is read
 * from and written to the shared RefuelOrder object. bindData builds one FuelInfo row per fuel id
 * of the pump, and clicks on a row go through onItemClickListener, which keeps at most one row
 * active. The fragment is registered with EventBus from onCreateView until onDestroyView; in that
 * window ChangeLitersEvent and ChangeSumEvent update the litres in RefuelOrder, the amount label
 * and the create button.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cards.baranka.R
import cards.baranka.data.local.RefuelOrder
import cards.baranka.extensions.visible
import cards.baranka.framework.analytics.sendAmplitudeEvent
import cards.baranka.framework.extensions.hideKeyboard
import cards.baranka.presentation.screens.turbo.events.ChangeLitersEvent
import cards.baranka.presentation.screens.turbo.events.ChangeSumEvent
import cards.baranka.presentation.screens.turbo.events.EnableMapScrollGesturesEvent
import cards.baranka.presentation.utils.formatAmount
import cards.baranka.presentation.utils.toBigDecimalSafe
import cards.baranka.utility.clearFragmentContainer

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RefuelOrderFragment : BaseRefuelFragment() {
    private lateinit var refuelOrderInfo: LinearLayout
    private lateinit var refuelOrderColumnName: TextView
    private lateinit var tvGasStationName: TextView
    private lateinit var tvCountLiters: TextView
    private lateinit var tvRefuelOrderComment: TextView

    private lateinit var btnBack: ImageButton
    private lateinit var btnClose: ImageButton
    private lateinit var btnOrderConfiguration: ImageButton
    private lateinit var btnCreateOrder: Button

    private lateinit var tvWalletName: TextView
    private lateinit var layoutWalletSelection: LinearLayout
    private lateinit var layoutConfiguration: LinearLayout
    private lateinit var layoutRefuelRules: LinearLayout

    /**
     * Set on every row click, even when that click turns the row off, so callers check active()
     * rather than null.
     */
    private var selectedFuel: FuelInfo? = null
    // 1 for gas, 0 for any other fuel
    private var currentSelectedFuelType = 0

    private var thisView: View? = null


    /**
     * Opens configuration only while the selected row is active; otherwise it just shows a toast
     * asking the user to choose a fuel.
     */
    private val onConfigureOrderClickListener = View.OnClickListener {
        if (selectedFuel?.active() == true) {
            // Copies the price of the station fuel type whose name equals the row tag. The !!
            // throws if no such fuel type exists or its price is null.
            RefuelOrder.selectedFuelCost = RefuelOrder.selectedGasStationDetails?.item?.fuelTypes?.firstOrNull { it.name == selectedFuel?.tag }?.price?.toString()!!
            RefuelOrder.selectedFuelType = selectedFuel?.tag ?: ""
            // The back stack entry lets Back return to this summary.
            fragmentManager?.beginTransaction()?.replace(R.id.gas_station_fragment_container, RefuelOrderConfigurationFragment())
                ?.addToBackStack(null)?.commit()
        } else
            Toast.makeText(context, "Выберите вид топлива", Toast.LENGTH_SHORT).show()
    }

    /**
     * Rebuilt in bindData; clearing it first avoids duplicate rows when the view is created again.
     */
    private val fuelInfoList = ArrayList<FuelInfo>()

    /**
     * Any value other than "gas", null included, selects the general comment and type 0; the type
     * is later passed to the rules screen.
     */
    private fun onFuelTypeUpdated(fuelTypeName: String?) {
        val refueOrderCommentId = when (fuelTypeName) {
            "gas" -> {
                currentSelectedFuelType = 1
                R.string.refuel_order_gas_comment_text
            }
            else -> {
                currentSelectedFuelType = 0
                R.string.refuel_order_comment_text
            }
        }
        tvRefuelOrderComment.setText(refueOrderCommentId)
    }

    /**
     * Example with row A active: a click on B turns A off and B on; a second click on B turns B
     * off, leaving nothing active.
     */
    private val onItemClickListener = { tag: String ->
        val active = fuelInfoList.findLast { it.active() }
        val selectedItem = fuelInfoList.findLast { it.tag == tag }
        selectedFuel = selectedItem

        active?.let {
            // The comment follows the clicked row's type even when this click deselects it.
            onFuelTypeUpdated(selectedItem?.fuelType)
            if (it == selectedItem) {
                it.changeSelection(!active.active())
            } else {
                it.changeSelection(!active.active())
                selectedItem?.changeSelection(!selectedItem.active())
            }
        } ?: run {
            onFuelTypeUpdated(selectedItem?.fuelType)
            selectedItem?.changeSelection(!selectedItem.active())
        }

        changeOrderParams()
    }

    /**
     * Both values come from the strings stored in RefuelOrder, so the label reflects whatever the
     * last event or screen saved there.
     */
    private fun changeOrderParams() {
        val sum = RefuelOrder.orderAmount.toBigDecimalSafe().formatAmount().toString()
        val liters = RefuelOrder.orderCountLiters.toBigDecimalSafe().formatAmount("л")
        tvCountLiters.text = "$sum / $liters"
        // The label is shown only when its trimmed text is longer than one character.
        tvCountLiters.visible(tvCountLiters.text.trim().length > 1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // greenrobot EventBus throws if the same subscriber registers twice, so the check guards
        // repeated view creation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return inflater.inflate(R.layout.refuel_order_info, container, false)
    }

    /**
     * initElements must run first because bindData and bindListeners use the views it looks up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        thisView = view
        initElements(view)
        bindData(view)
        bindListeners(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView so events stop touching this fragment's
        // views once they are destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun initElements(view: View) {
        refuelOrderColumnName = view.findViewById(R.id.refuel_order_column_name)
        // The pump number, address and wallet labels are filled once here from RefuelOrder. A
        // missing address becomes empty, and a missing account shows the "Не выбрано" text.
        refuelOrderColumnName.text = "Колонка ${RefuelOrder.selectedPumpNumber}"
        tvGasStationName = view.findViewById(R.id.gas_station_name)
        tvRefuelOrderComment = view.findViewById(R.id.refuel_order_comment)
        tvGasStationName.text = RefuelOrder.selectedGasStationDetails?.item?.address.orEmpty()
        refuelOrderInfo = view.findViewById(R.id.refuel_order_info)
        btnBack = view.findViewById(R.id.gas_station_info_layout_back)
        btnClose = view.findViewById(R.id.gas_station_info_layout_close)
        tvWalletName = view.findViewById(R.id.wallet_name)
        tvWalletName.text = if (RefuelOrder.paymentAccount == null) "Не выбрано" else RefuelOrder.paymentAccount?.name
        tvCountLiters = view.findViewById(R.id.order_count_liters)
        // Must follow the tvCountLiters lookup, as updateButtonStyle must follow the
        // btnCreateOrder lookup.
        changeOrderParams()
        btnOrderConfiguration = view.findViewById(R.id.order_configuration)
        btnCreateOrder = view.findViewById(R.id.btn_create_order)
        updateButtonStyle(isEnoughMoney())
        layoutWalletSelection = view.findViewById(R.id.layout_wallet_selection)
        layoutConfiguration = view.findViewById(R.id.configuration)
        layoutRefuelRules = view.findViewById(R.id.layout_refuel_rules)
    }

    private fun updateButtonStyle(enoughMoney: Boolean) {
        if (enoughMoney) {
            btnCreateOrder.text = getString(R.string.finish_button_text)
            // Below API 23 only the text changes and the background stays as the layout set it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnCreateOrder.background = resources.getDrawable(R.drawable.empty_corner_background_blue, null)
            }
        } else {
            btnCreateOrder.text = getString(R.string.not_enough_money_text).uppercase(Locale.getDefault())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnCreateOrder.background = resources.getDrawable(R.drawable.empty_corner_background_brown, null)
            }
        }
    }


    override fun bindData(view: View) {
        val fuelContainer = view.findViewById<LinearLayout>(R.id.fuel_container)
        fuelInfoList.clear()
        val fuelTypeIds = RefuelOrder.selectedPumpDetails?.fuelTypeIds
        fuelTypeIds?.let {
            for (fuel in it) {
                // With a null parent the row's own layout parameters from XML are not applied.
                val fuelInfoInflated = layoutInflater.inflate(R.layout.fuel_info, null)
                // The !! requires every fuel id of the pump to appear among the station's fuel
                // types, and the next lines need a non-null name.
                val fuelDto = RefuelOrder.selectedGasStationDetails?.item?.fuelTypes?.firstOrNull { it.id == fuel }!!
                val fuelInfo = FuelInfo(
                    root = fuelInfoInflated,
                    tag = fuelDto.name ?: throw NullPointerException(),
                    fuelTypeName = fuelDto.name,
                    fuelPrice = fuelDto.price,
                    fuelDiscountPrice = fuelDto.discountPrice,
                    isActive = fuelDto.name == RefuelOrder.selectedFuelType,
                    clickListener = onItemClickListener,
                    fuelTypeId = fuelDto.id,
                    fuelType = fuelDto.type
                )
                fuelInfoList.add(fuelInfo)
                fuelContainer.addView(fuelInfo.fuelInfoView())
            }
            // Restores the previous choice by name, for example when returning from configuration.
            // With no match selectedFuel becomes null and the layout's comment text stays.
            selectedFuel = fuelInfoList.firstOrNull { it.tag == RefuelOrder.selectedFuelType }.also {
                it?.let {
                    it.changeSelection(true)
                    onFuelTypeUpdated(it.fuelType)
                }
            }
        }
    }

    override fun bindListeners(view: View) {
        btnBack.setOnClickListener {
            hideKeyboard(this@RefuelOrderFragment, view)
            // The !! throws if the fragment has no manager; Back pops only when an entry exists.
            if (fragmentManager?.backStackEntryCount!! > 0) {
                fragmentManager?.popBackStack()
            }
        }
        btnClose.setOnClickListener {
            EventBus.getDefault().post(EnableMapScrollGesturesEvent())
            if (fragmentManager?.backStackEntryCount!! > 0) {
                clearFragmentContainer(fragmentManager, 0)
            }

        }
        btnCreateOrder.setOnClickListener {
            // The analytics event is sent on every tap, but navigation happens only when
            // isEnoughMoney passes.
            sendAmplitudeEvent("GAZ_session_start")
            if (isEnoughMoney()) {
                fragmentManager?.beginTransaction()?.replace(R.id.gas_station_fragment_container, RefuelCreateOrderFragment())
                    ?.addToBackStack(null)?.commit()
            }
        }
        // Both layouts and the button share one listener, so each needs an active fuel first.
        layoutConfiguration.setOnClickListener(onConfigureOrderClickListener)
        layoutWalletSelection.setOnClickListener(onConfigureOrderClickListener)
        btnOrderConfiguration.setOnClickListener(onConfigureOrderClickListener)
        layoutRefuelRules.setOnClickListener {
            // The rules screen receives the 1 or 0 fuel type set by onFuelTypeUpdated.
            fragmentManager?.beginTransaction()?.replace(R.id.gas_station_fragment_container, RefuelOrderRulesFragment.newInstance(currentSelectedFuelType))?.addToBackStack(null)?.commit()
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so views may be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ChangeLitersEvent) {
        RefuelOrder.orderCountLiters = event.data.toString()
        // Unlike changeOrderParams this shows only the litres. BigDecimal throws
        // NumberFormatException if the data's text is not a decimal number.
        tvCountLiters.text = event.data?.let { BigDecimal(it.toString()) }.formatAmount("л")
        updateButtonStyle(isEnoughMoney())
    }

    /**
     * Turns a new sum into litres using selectedFuelPrice. The sum itself is not stored in
     * RefuelOrder here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ChangeSumEvent) {
        val amount = event.data?.let { BigDecimal(it.toString()) }
        // The quotient keeps the larger scale of the amount and the price, so 1000 at a price of
        // 52.30 gives 19.12 litres. HALF_EVEN rounding decides the last kept digit.
        val liters = amount?.let { selectedFuelPrice.toBigDecimalSafe()?.takeIf { it.signum() != 0 }?.let { price -> amount.divide(price, maxOf(amount.scale(), price.scale()), RoundingMode.HALF_EVEN) } }
        // A missing amount, or a price that is zero or unparseable, leaves the stored litres
        // unchanged while the label is still set from the null result.
        liters?.let { RefuelOrder.orderCountLiters = liters.toString() }
        tvCountLiters.text = liters.formatAmount("л")
        updateButtonStyle(isEnoughMoney())
    }
}
