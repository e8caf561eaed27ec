/*
 * Shows the user's withdrawal limits and commissions, each in its own row. newInstance puts the
 * server response into the arguments bundle, and onViewCreated reads it back. It then parses every
 * string value into a BigDecimal and fills the matching text view. A row is shown only when its
 * value parses and is above zero, so missing or zero limits drop out of the list. Hiding the
 * screen goes through the same back navigation as the toolbar button.
 */
package cards.baranka.presentation.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf

import cards.baranka.R
import cards.baranka.data.dataModels.ApiResponseGetWithdrawLimits
import cards.baranka.extensions.visible
import cards.baranka.utility.moneyFormat

import java.math.BigDecimal

class LimitsScreen : Screen() {

    /**
     * Set in onViewCreated. isCurrentScreenVisible reads it with !!, so calling that earlier
     * throws.
     */
    private var screen: ViewGroup? = null

    /**
     * Row containers toggled after parsing. Like every view field here, they stay null until
     * onViewCreated.
     */
    private var llDayLimit: ViewGroup? = null
    private var llMinApplication: ViewGroup? = null
    private var llMaxApplication: ViewGroup? = null
    private var llMinBalance: ViewGroup? = null
    private var llCommission: ViewGroup? = null
    private var llMinCommission: ViewGroup? = null

    private var tvDayLimitValue: TextView? = null
    private var tvMinApplicationValue: TextView? = null
    private var tvMaxApplicationValue: TextView? = null
    private var tvMinBalanceValue: TextView? = null
    private var tvCommissionValue: TextView? = null
    private var tvMinCommissionValue: TextView? = null

    override fun show() = Unit

    override fun hide() {
        // Hiding uses onBackPressed, the same call made by the toolbar's navigation button.
        onBackPressed()
    }

    override fun isCurrentScreenVisible(): Boolean {
        return screen!!.visibility == View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_limits, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        screen = view.findViewById(R.id.llLimitRoot)

        val btnBack = view.findViewById<Toolbar>(R.id.toolbar)
        btnBack.setNavigationOnClickListener { onBackPressed() }

        llDayLimit = view.findViewById(R.id.llDayLimit)
        llMinApplication = view.findViewById(R.id.llMinApplication)
        llMaxApplication = view.findViewById(R.id.llMaxApplication)
        llMinBalance = view.findViewById(R.id.llMinBalance)
        llCommission = view.findViewById(R.id.llCommission)
        llMinCommission = view.findViewById(R.id.llMinCommission)

        tvDayLimitValue = view.findViewById(R.id.tvDayLimitValue)
        tvMinApplicationValue = view.findViewById(R.id.tvMinApplicationValue)
        tvMaxApplicationValue = view.findViewById(R.id.tvMaxApplicationValue)
        tvMinBalanceValue = view.findViewById(R.id.tvMinBalanceValue)
        tvCommissionValue = view.findViewById(R.id.tvCommissionValue)
        tvMinCommissionValue = view.findViewById(R.id.tvMinCommissionValue)

        // If the argument is missing or of another type, the cast yields null and every row keeps
        // its layout state.
        val limits = (arguments?.getSerializable(LIMITS_KEY)) as? ApiResponseGetWithdrawLimits

        if (limits != null) {
            val limit = limits.response?.limits
            val commission = limits.response?.commissions

            // Spaces are removed before parsing, so "10 000" becomes 10000. Text that still is not
            // a number becomes null rather than throwing.
            val dayLimit = limit?.withdrawDayPayed?.replace(" ", "")?.toBigDecimalOrNull()
            val dayLimitMax = limit?.withdrawDayMax?.replace(" ", "")?.toBigDecimalOrNull()
            val minApplication = limit?.withdrawMin?.replace(" ", "")?.toBigDecimalOrNull()
            val maxApplication = limit?.withdrawMax?.replace(" ", "")?.toBigDecimalOrNull()
            val withdrawMinRest = limit?.withdrawMinRest?.replace(" ", "")?.toBigDecimalOrNull()
            val withdrawCommission = commission?.min?.replace(" ", "")?.toBigDecimalOrNull()
            // Spaces are stripped here too, and a fractional value such as "1.5" is kept as is.
            val withdrawPercent = commission?.percent?.replace(" ", "")?.toBigDecimalOrNull()

            // The paid amount is printed raw and only the maximum goes through moneyFormat, so
            // 2500 and 10000 give "2500 из " followed by the formatted 10000. A null on either
            // side prints as "null", but the row is then hidden.
            tvDayLimitValue!!.text = "$dayLimit" + " из " + "${dayLimitMax?.moneyFormat(true)}"
            tvMinApplicationValue!!.text = minApplication?.moneyFormat(true)
            tvMaxApplicationValue!!.text = maxApplication?.moneyFormat(true)
            tvMinBalanceValue!!.text = withdrawMinRest?.moneyFormat(true)
            // A null percent prints "null %", but the commission row is hidden in that case.
            tvCommissionValue!!.text = "${withdrawPercent.toString()} %"
            tvMinCommissionValue!!.text = withdrawCommission?.moneyFormat(true)

            // compareTo ignores scale, so "0.00" counts as zero and hides the row. The day row
            // also needs the paid amount to be present, though it may be zero.
            llDayLimit!!.visible(dayLimit != null && dayLimitMax != null && dayLimitMax > BigDecimal.ZERO)
            llMinApplication!!.visible(minApplication != null && minApplication > BigDecimal.ZERO)
            llMaxApplication!!.visible(maxApplication != null && maxApplication > BigDecimal.ZERO)
            llMinBalance!!.visible(withdrawMinRest != null && withdrawMinRest > BigDecimal.ZERO)
            llCommission!!.visible(withdrawPercent != null && withdrawPercent > BigDecimal.ZERO)
            llMinCommission!!.visible(withdrawCommission != null && withdrawCommission > BigDecimal.ZERO)
        }

        // Runs even when no limits were passed.
        hideKeyboard();
    }


    companion object {
        const val LIMITS_KEY = "LIMITS_KEY"

        fun newInstance(response: ApiResponseGetWithdrawLimits): LimitsScreen {
            val screen = LimitsScreen()
            // The response travels in the arguments bundle under LIMITS_KEY, and onViewCreated
            // reads it back as a Serializable.
            screen.arguments = bundleOf(LIMITS_KEY to response)
            return screen
        }
    }
}
