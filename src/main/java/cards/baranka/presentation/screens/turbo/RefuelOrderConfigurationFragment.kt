/*
 * Lets the user set a fuel order either as a money sum or as a volume in litres, keeping the two
 * input fields in step and writing both values into the shared RefuelOrder object as strings. Step
 * buttons and typing both run through the two text watchers, which convert one side into the other
 * with calculateLiters and calculateSum. The focus flags decide which watcher may rewrite the
 * other field, so a change in one field never bounces back into the field it came from. After
 * every accepted change, isEnoughMoney() restyles the finish button, and the wallet row opens a
 * separate selection screen on the back stack.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import cards.baranka.BuildConfig
import cards.baranka.R
import cards.baranka.data.local.RefuelOrder
import cards.baranka.framework.extensions.hideKeyboard
import cards.baranka.presentation.utils.currency
import cards.baranka.presentation.utils.formatAmount
import cards.baranka.presentation.utils.toBigDecimalSafe

import java.math.BigDecimal
import java.util.Locale

class RefuelOrderConfigurationFragment : BaseRefuelFragment() {
    private lateinit var btnBack: ImageButton
    private lateinit var btnFinish: Button
    private lateinit var tvFuelType: TextView
    private lateinit var tcFuelPrice: TextView
    private lateinit var inputSum: EditText
    private lateinit var inputSumLabel: TextView
    private lateinit var tvRefuelSumWarn: TextView
    private lateinit var inputVolume: EditText
    private lateinit var containerSumSteps: LinearLayout
    private lateinit var containerVolumeSteps: LinearLayout
    private lateinit var tvWalletName: TextView
    private lateinit var tvWalletBalance: TextView
    private lateinit var layoutWalletSelection: LinearLayout
    /**
     * Holds the inflated root view; it is only returned from onCreateView.
     */
    private var thisView: View? = null

    /**
     * Set by the focus listeners. They tell a user's typing apart from programmatic setText calls,
     * which fire the same watchers while the field has no focus.
     */
    private var isFocusedOnAmount: Boolean = false
    private var isFocusedOnVolume: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        thisView = inflater.inflate(R.layout.refuel_order_configuration, container, false)
        return thisView
    }

    /**
     * The order matters: bindData and bindListeners use the lateinit views that initElements
     * assigns, and would throw if run first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initElements(view)
        bindData(view)
        bindListeners(view)
    }

    override fun initElements(view: View) {
        btnBack = view.findViewById(R.id.gas_station_info_layout_back)
        btnFinish = view.findViewById(R.id.button_finish)

        tvFuelType = view.findViewById(R.id.refuel_order_column_name)
        tvFuelType.text = RefuelOrder.selectedFuelType
        tcFuelPrice = view.findViewById(R.id.refuel_order_fuel_price)

        // The `!!` makes an attached context a precondition; without one this line throws before
        // any view is filled.
        val priceText = String.format(context?.getString(R.string.order_configuration_fuel_price_text)!!, selectedFuelPrice, currency)
        tcFuelPrice.text = priceText

        inputSum = view.findViewById(R.id.refuel_order_sum_input)
        val currencyTitile = view.findViewById<TextView>(R.id.currencyTv)
        currencyTitile.text = currency
        inputVolume = view.findViewById(R.id.refuel_order_liters_input)
        inputSumLabel = view.findViewById(R.id.label_sum)
        tvRefuelSumWarn = view.findViewById(R.id.refuel_sum_warn)

        containerSumSteps = view.findViewById(R.id.container_sum_steps)
        containerVolumeSteps = view.findViewById(R.id.container_volume_step)

        tvWalletName = view.findViewById(R.id.wallet_name)
        // With no payment account chosen, the wallet row shows a fixed placeholder title and a
        // formatted zero balance instead of account data.
        val title: String? = if (RefuelOrder.paymentAccount == null) "Не выбрано" else RefuelOrder.paymentAccount?.name
        tvWalletName.text = title

        tvWalletBalance = view.findViewById(R.id.order_count_liters)
        val balance = if(RefuelOrder.paymentAccount == null) formatAmount(BigDecimal.ZERO) else formatAmount(RefuelOrder.paymentAccount?.balance)
        tvWalletBalance.text = balance

        layoutWalletSelection = view.findViewById(R.id.wallet_selection)
    }

    /**
     * The finish button gets its first style here from the values already held in RefuelOrder,
     * before the user touches anything.
     */
    override fun bindData(view: View) {
        initSumSteps()
        initVolumeSteps()
        updateButtonStyle(isEnoughMoney())
    }

    private fun initSumSteps() {
        // Each step view's tag is cast to Long, so it must hold a Long. The two setText calls fire
        // both watchers at once, and the RefuelOrder writes below come after them, so the step's
        // exact values are what get stored.
        val amountItemClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                inputSum.setText(v.tag.toString())
                inputVolume.setText(formatAmount(calculateLiters(BigDecimal.valueOf(v.tag as Long)), ""))

                RefuelOrder.orderAmount = BigDecimal(v.tag.toString()).toString()
                RefuelOrder.orderCountLiters = calculateLiters(BigDecimal.valueOf(v.tag as Long)).toString()
                updateButtonStyle(isEnoughMoney())
            }
        }

        // Gives nine sum steps: 1000, 1500, up to 5000.
        val amounts = IntRange(1000, 5000).filter {
            it % 500 == 0
        }

        amounts.forEach {
            // Each step is inflated with no parent and then added to the container, so the step
            // layout's own layout params are not applied from the container.
            val layoutView = activity?.layoutInflater?.inflate(R.layout.gas_column_number, null)
            containerSumSteps.addView(GasStationColumn(
                layoutView,
                it.toLong(),
                formatAmount((BigDecimal.valueOf(it.toLong()))).toString(),
                true,
                amountItemClickListener).columnNumberView()
            )
        }
    }

    private fun initVolumeSteps() {
        // A volume step stores its exact litre count as orderCountLiters, and orderAmount comes
        // from calculateSum. For example, a 20 step sets orderCountLiters to "20".
        val volumeItemClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                inputVolume.setText(v.tag.toString())
                inputSum.setText(formatAmount(calculateSum(BigDecimal.valueOf(v.tag as Long)), "").toString())

                RefuelOrder.orderAmount = calculateSum(BigDecimal.valueOf(v.tag as Long)).toString()
                RefuelOrder.orderCountLiters = (v.tag as Long).toString()
                updateButtonStyle(isEnoughMoney())
            }
        }

        // Gives eighteen volume steps: 15, 20, up to 100.
        val volumes: List<Int> = IntRange(15, 100).filter {
            it % 5 == 0
        }

        volumes.forEach {
            val layoutView = activity?.layoutInflater?.inflate(R.layout.gas_column_number, null)
            containerVolumeSteps.addView(
                GasStationColumn(layoutView,
                it.toLong(),
                formatAmount((BigDecimal.valueOf(it.toLong())),"\u043B").toString(),
                true,
                volumeItemClickListener).columnNumberView()
            )
        }
    }

    override fun bindListeners(view: View) {
        btnBack.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard(this@RefuelOrderConfigurationFragment, btnBack)
                // The `!!` throws if the fragment has no fragment manager. With an empty back
                // stack, a tap only hides the keyboard.
                if (fragmentManager?.backStackEntryCount!! > 0) {
                    fragmentManager?.popBackStack()
                }
            }
        })

        btnFinish.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                // Finishing only pops the screen. The order values are already in RefuelOrder,
                // because the watchers and step clicks wrote them as they changed.
                if (activity?.supportFragmentManager?.backStackEntryCount!! > 0) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        })

        layoutWalletSelection.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                // Because of addToBackStack, going back from the wallet screen recreates this
                // view, so initElements reads RefuelOrder.paymentAccount again.
                activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.gas_station_fragment_container, WalletSelectionFragment())
                    ?.addToBackStack(null)
                    ?.commit()
            }

        })

        // Анализ поля с суммой
        inputSum.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A cleared field returns early, so RefuelOrder keeps its last values and the
                // label and warning stay as they were.
                if (s == null || s.isBlank() || s.isEmpty()) {
                    return
                }

                // A sum under the minimum turns the label red and returns before anything is
                // stored, so RefuelOrder keeps the last accepted order.
                if (checkIsLessThanMinimum(s.toString())) {
                    changeStyle(R.color.refuel_restyle_red)
                    changeWarningVisibility(View.VISIBLE)
                    return
                }

                changeStyle(R.color.refuel_restyle_label_color)
                changeWarningVisibility(View.INVISIBLE)

                // Volume is rewritten only when the change came from the focused sum field, not
                // from setVolumeToInput or a step click. Its watcher runs at once, so the typed sum
                // is stored after it, not replaced by one recomputed from the rounded litres.
                if (isFocusedOnAmount) {
                    setVolumeToInput(s.toString())
                }
                // Example: typing 2000 into the focused sum field first sets the volume field to
                // the formatted result of calculateLiters(2000). The volume watcher, whose field
                // is unfocused, stores its values without touching the sum field. These lines then
                // store "2000" and the litres computed from it.
                RefuelOrder.orderAmount = s.toString()
                RefuelOrder.orderCountLiters = calculateLiters(toBigDecimalSafe(s.toString())).toString()
                updateButtonStyle(isEnoughMoney())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Анализ поля с объёмами топлива
        inputVolume.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isBlank() || s.isEmpty()) {
                    return
                }

                // The volume is checked by its price rather than its litres. A null from
                // calculateSum counts as zero, so it always shows the warning.
                val orderCountLiters: BigDecimal? = calculateSum(toBigDecimalSafe(s.toString()))
                // Both fields share one label and one warning view, so a volume below the money
                // minimum turns the sum label red.
                if ((orderCountLiters ?: BigDecimal.ZERO) < BigDecimal(BuildConfig.GAS_STATION_MIN_AMOUNT)) {
                    changeStyle(R.color.refuel_restyle_red)
                    changeWarningVisibility(View.VISIBLE)
                    return
                }

                changeStyle(R.color.refuel_restyle_label_color)
                changeWarningVisibility(View.INVISIBLE)

                // As above: the sum field's watcher runs at once, so the typed volume is stored after it.
                if (isFocusedOnVolume) {
                    setSumToInput(s.toString())
                }
                // The raw typed text is stored as the litre count. The amount is recomputed from
                // it, not read back from the formatted sum field.
                RefuelOrder.orderCountLiters = s.toString()
                RefuelOrder.orderAmount = calculateSum(toBigDecimalSafe(s.toString())).toString()
                updateButtonStyle(isEnoughMoney())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Without these flags, every programmatic setText would also rewrite the other field and
        // start a loop between the two watchers.
        inputSum.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                isFocusedOnAmount = hasFocus
            }
        }

        inputVolume.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                isFocusedOnVolume = hasFocus
            }
        }
    }

    /**
     * setText here fires the sum watcher at once. That watcher does not write back to the volume
     * field, because the sum field is not focused while the user types volume.
     */
    private fun setSumToInput(orderVolume: String) {
        if (inputSum.text.toString() != orderVolume) {
            inputSum.setText(formatAmount(calculateSum(toBigDecimalSafe(orderVolume)), ""))
        }
    }

    /**
     * Same pattern for the volume field. The guard skips setText when the field's text already
     * equals the passed string, so no extra watcher run happens.
     */
    private fun setVolumeToInput(orderAmount: String) {
        if (inputVolume.text.toString() != orderAmount) {
            inputVolume.setText(formatAmount(calculateLiters(toBigDecimalSafe(orderAmount)), ""), TextView.BufferType.EDITABLE)
        }
    }

    private fun changeStyle(labelTextColor: Int) {
        // Below API 23 the label color is never changed, so the red warning color appears only
        // through the warning text there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            inputSumLabel.setTextColor(resources.getColor(labelTextColor, null))
        }
    }

    private fun changeWarningVisibility(visibility: Int) {
        tvRefuelSumWarn.visibility = visibility
    }

    /**
     * Called with the result of isEnoughMoney(). When true, the button shows the finish text on
     * the blue background; when false, it shows the upper-cased not-enough-money text on the brown
     * one, again only on API 23 and above.
     */
    private fun updateButtonStyle(isNotEnoughMoney: Boolean) {
        if (isNotEnoughMoney) {
            btnFinish.text = getString(R.string.finish_button_text)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnFinish.background = resources.getDrawable(R.drawable.empty_corner_background_blue, null)
            }

        } else {
            // On a detached fragment the false branch returns early, leaving the button as it was,
            // since getString would need a context.
            if (context == null) return
            val notEnoughMoneyText = getString(R.string.not_enough_money_text).uppercase(Locale.getDefault())
            btnFinish.text = notEnoughMoneyText
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnFinish.background = resources.getDrawable(R.drawable.empty_corner_background_brown, null)
            }
        }
    }
}
