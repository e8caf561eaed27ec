/*
 * Shows the referral bonuses earned per period: a spinner of periods, the total bonus, the update
 * time, a list of conditions with fact and plan values, and a list of referred drivers. onStart
 * shows the progress overlay and requests the periods. Their names fill the spinner, and each
 * selection requests that period's history, whose response fills every section through
 * setDataFromHistory. periods and periodNames share indices, so the selected spinner position
 * picks the period to load. currentPeriodPosition tells setConditionsLabelText whether the mode
 * text applies.
 */
package cards.baranka.presentation.activities

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import cards.baranka.R
import cards.baranka.data.callbacks.ICallbackReferralHistoryByPeriod
import cards.baranka.data.callbacks.ICallbackReferralPeriods
import cards.baranka.data.dataModels.ApiResponseReferralHistoryByPeriod
import cards.baranka.data.dataModels.ApiResponseReferralPeriods
import cards.baranka.data.local.AppPage
import cards.baranka.data.server.TaxiApi
import cards.baranka.presentation.utils.getCurrency

import timber.log.Timber

class ReferralProgramActivity : GenericActivityNavBar() {

    /**
     * The last non-null list from getPeriods; onItemSelected reads an entry from it by spinner
     * position.
     */
    var periods: List<ApiResponseReferralPeriods.Period>? = null
    /**
     * Spinner labels, one per entry of periods and in the same order. A period without a name gets
     * "" so that the positions still line up.
     */
    var periodNames: ArrayList<String> = arrayListOf()

    /**
     * Set on each spinner selection; only position 0, the first period, shows the condition-mode
     * text.
     */
    var currentPeriodPosition: Int = 0
    /**
     * The last non-null history response; it is only logged after being stored.
     */
    var historyByPeriod: ApiResponseReferralHistoryByPeriod.HistoryByPeriod? =null
    override fun getCurrentAppPage(): AppPage {
        return AppPage.REFERAL_BONUSES
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_program)
    }

    override fun onStart() {
        super.onStart()
        setHeaderColor(resources.getColor(R.color.referral_program_activity_header))
        setToolbarTitle(getTitleFromAppPage(this.getCurrentAppPage()))
        setVisibilityToProgressBar(true)
        // The progress bar stays up until a period's history has loaded or failed, or until the
        // periods cannot be loaded.
        getPeriods()
    }

    private fun setToolbarTitle(title:String){
        this.setNavbarTitle(title)
    }
    fun setMenuHeaderVisibility(isVisible : Boolean){
        setHeaderVisibility(isVisible)
    }
    private fun setVisibilityToProgressBar(isVisible: Boolean) {
        findViewById<FrameLayout>(R.id.referralProgramProgressBar).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    private fun getPeriods() {
        TaxiApi.getReferralPeriods(
            object : ICallbackReferralPeriods {
                // A null list ends the load with the overlay hidden. A non-null list rebuilds
                // periodNames from scratch.
                override fun Success(periodList: List<ApiResponseReferralPeriods.Period>?) {
                    if (periodList != null) {
                        periods = periodList
                        periodNames.clear()
                        for (period in periodList) {
                            val periodName = period.name
                            if (periodName != null) {
                                periodNames.add(periodName)
                                // Runs once per named period, and each call replaces the adapter
                                // and listener and selects position 0. For example, three named
                                // periods give three calls.
                                setSpinner()
                            } else {
                                periodNames.add("")
                            }
                        }
                        // If no period has a name, setSpinner never ran and no history request
                        // will hide the overlay, so it is hidden here. For example, two periods
                        // that both have null names end here without a spinner.
                        if (periodList.none { it.name != null }) {
                            setVisibilityToProgressBar(false)
                        }
                        Timber.tag(TAG).e("getReferralPeriods periods $periods")
                    }else{
                        setVisibilityToProgressBar(false)
                        Timber.tag(TAG).e("getReferralPeriods periods $periods")
                    }
                }

                // Both failure paths hide the overlay and leave the spinner without an adapter.
                override fun fail(error: String) {
                    setVisibilityToProgressBar(false)
                    Timber.tag(TAG).e("getReferralPeriods error $error")
                }

                override fun error(throwable: Throwable) {
                    setVisibilityToProgressBar(false)
                    Timber.tag(TAG).e("getReferralPeriods throwable $throwable")
                }
            }
        )
    }

    private fun setTotalBonus(bonus: String?) {
        // A bonus of "150" shows as "150 " followed by the text from getCurrency().
        val amount = "$bonus ${getCurrency()}"
        findViewById<TextView>(R.id.amount).text = amount
    }

    private fun setTimeUpdateData(time: String?) {
        findViewById<TextView>(R.id.timeUpdateData).text = time
    }
    /**
     * Only the first period gets a text, chosen by mode: "1" gives the all-conditions string, "0"
     * the one-of-conditions string, and anything else an empty text. Any other period hides the
     * label, even after setConditions made it visible.
     */
    private fun setConditionsLabelText(conditionMode: String?){
        if (currentPeriodPosition == 0){
            if (conditionMode =="1"){
                findViewById<TextView>(R.id.conditionsLabel).text = resources.getString(R.string.referral_program_all_conditions_label)
            } else if(conditionMode == "0"){
                findViewById<TextView>(R.id.conditionsLabel).text = resources.getString(R.string.referral_program_one_of_conditions_label)
            }else{
                findViewById<TextView>(R.id.conditionsLabel).text = ""
            }
        }else{
            findViewById<TextView>(R.id.conditionsLabel).visibility = View.GONE
        }

    }

    private fun setSpinner() {
        val adapter = ArrayAdapter(
            this,
            R.layout.item_spinner_period, periodNames
        )
        // The closed spinner uses item_spinner_period, while the open list uses this drop-down row
        // layout.
        adapter.setDropDownViewResource(R.layout.item_dropdown_spinner_period)
        findViewById<Spinner>(R.id.spinnerItem).adapter = adapter
        findViewById<Spinner>(R.id.spinnerItem).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>, view: View?,
                    position: Int, id: Long
                ) {
                    // Stored before the request, so setConditionsLabelText sees this position when
                    // the period's history arrives.
                    currentPeriodPosition = position
                    Timber.tag(TAG).e("Position ${position}")
                    // The position indexes periods directly, because periodNames was filled in the
                    // same order with one entry per period.
                    val period = periods?.get(position)
                    if (period != null){
                        getReferralHistory(period)
                    }
                }

                override fun onNothingSelected(arg0: AdapterView<*>) {
                }
            }
        // Selects the first period; the history load for it is started by onItemSelected when the
        // selection is reported.
        findViewById<Spinner>(R.id.spinnerItem).setSelection(0)
    }

    private fun getReferralHistory(period:ApiResponseReferralPeriods.Period){
        // The bar is hidden again in setDataFromHistory on success, on an empty response, or in
        // fail/error.
        setVisibilityToProgressBar(true)

        // The period's start and end bound the requested history.
        TaxiApi.getReferralHistoryByPeriod(
            period.start,
            period.end,
            object : ICallbackReferralHistoryByPeriod {
                // A null response hides the overlay and leaves the previous history and views as
                // they were.
                override fun Success(response: ApiResponseReferralHistoryByPeriod.HistoryByPeriod?) {
                    if (response != null) {
                        historyByPeriod = response
                        setDataFromHistory(response)
                        Timber.tag(TAG).e("getReferralHistory historyByPeriod $historyByPeriod")
                    } else{
                        setVisibilityToProgressBar(false)
                        Timber.tag(TAG).e("getReferralHistory historyByPeriod $historyByPeriod")
                    }
                }

                override fun fail(error: String) {
                    setVisibilityToProgressBar(false)
                    Timber.tag(TAG).e("getReferralPeriods error $error")
                }

                override fun error(throwable: Throwable) {
                    setVisibilityToProgressBar(false)
                    Timber.tag(TAG).e("getReferralPeriods throwable $throwable")
                }
            }
        )
    }

    /**
     * Fills each section in turn and hides the overlay only after all of them are set.
     */
    private fun setDataFromHistory(history:ApiResponseReferralHistoryByPeriod.HistoryByPeriod){
        setTotalBonus(history.totalBonus.toString())
        setTimeUpdateData(history.driverActualDate.toString())
        setConditions(history)
        setDrivers(history)
        setVisibilityToProgressBar(false)
    }

    /**
     * An empty or missing list hides both the rows container and the label, without removing the
     * old rows. Otherwise both are shown, the old rows are removed, and one row is inflated per
     * condition in response order. The mode text is set in both cases.
     */
    private fun setConditions(history:ApiResponseReferralHistoryByPeriod.HistoryByPeriod){
        val historyConditions = history.conditions
        val conditionsList : ArrayList<ApiResponseReferralHistoryByPeriod.Conditions> = arrayListOf()
        if (historyConditions.isNullOrEmpty()){
            Timber.tag(TAG).e("historyConditions.isNullOrEmpty()")
            findViewById<LinearLayout>(R.id.conditionListLinearLayout).visibility = View.GONE
            findViewById<TextView>(R.id.conditionsLabel).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.conditionListLinearLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.conditionsLabel).visibility = View.VISIBLE
            for (condition in historyConditions){
                conditionsList.add(condition)
            }
            findViewById<LinearLayout>(R.id.conditionListLinearLayout).removeAllViewsInLayout()
            for (condition in conditionsList){
                createConditionItem (condition)
            }
        }
        // Runs after the visibility changes above, so for any period other than the first, the
        // GONE set there wins over the VISIBLE set here.
        setConditionsLabelText(history.strictConditionMode.toString())
    }

    private fun  createConditionItem (condition:ApiResponseReferralHistoryByPeriod.Conditions){
        // Inflated against the container to get its layout params but not attached (false), so the
        // addView below adds it exactly once.
        val conditionView = LayoutInflater.from(this)
            .inflate(
                R.layout.item_condition_bonus,
                findViewById<LinearLayout>(R.id.conditionListLinearLayout),
                false
            )
        val iconDone : Drawable = resources.getDrawable(R.drawable.ic_condition_true)
        val iconUnDone = resources.getDrawable(R.drawable.ic_condition_false)

        val conditionItemFactLabel = conditionView.findViewById<TextView>(R.id.fact_value_item_label)
        val conditionItemPlanLabel = conditionView.findViewById<TextView>(R.id.plan_value_item_label)
        val conditionItemTitleLabel = conditionView.findViewById<TextView>(R.id.title_condition_item_label)
        val conditionItemIcon = conditionView.findViewById<ImageView>(R.id.condition_item_icon)

        conditionItemFactLabel.text = condition.doneValue
        conditionItemPlanLabel.text = condition.totalValue
        val conditionItemTitleLabelText = condition.name +":"
        conditionItemTitleLabel.text = conditionItemTitleLabelText
        // Only the text "1" marks a condition as met; any other value, including null, gets the
        // unmet icon.
        if (condition.isDone =="1"){
            conditionItemIcon.setImageDrawable(iconDone)
        }else{
            conditionItemIcon.setImageDrawable(iconUnDone)
        }
        findViewById<LinearLayout>(R.id.conditionListLinearLayout).addView(conditionView)
    }

    /**
     * Works like setConditions. With no drivers, it shows noDriversMessage and hides the list.
     * Otherwise it clears the list and rebuilds it with one row per driver, in response order.
     */
    private fun setDrivers(history:ApiResponseReferralHistoryByPeriod.HistoryByPeriod){
        val historyDrivers = history.drivers
        val driversList : ArrayList<ApiResponseReferralHistoryByPeriod.Drivers> = arrayListOf()
        if (historyDrivers.isNullOrEmpty()){
            Timber.tag(TAG).e("historyDrivers.isNullOrEmpty()")
            findViewById<TextView>(R.id.noDriversMessage).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.driverListLinearLayout).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.driverListLinearLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.noDriversMessage).visibility = View.GONE
            // Removes rows from an earlier period so they do not stay above the new ones.
            findViewById<LinearLayout>(R.id.driverListLinearLayout).removeAllViewsInLayout()
            for (driver in historyDrivers){
                driversList.add(driver)
            }
            for (driver in driversList){
                createDriverItem (driver)
            }
        }
    }

    private fun  createDriverItem (driver:ApiResponseReferralHistoryByPeriod.Drivers){
        val driverView = LayoutInflater.from(this)
            .inflate(
                R.layout.item_driver_bonus,
                findViewById<LinearLayout>(R.id.driverListLinearLayout),
                false
            )

        val driverItemFName = driverView.findViewById<TextView>(R.id.driverItemFName)
        val driverItemBonus = driverView.findViewById<TextView>(R.id.driver_item_bonus)
        val driverItemCreationDate = driverView.findViewById<TextView>(R.id.date)
        val driverItemOrders = driverView.findViewById<TextView>(R.id.driver_item_orders)
        val driverItemAmount = driverView.findViewById<TextView>(R.id.driver_item_amount)

        // Each value is shown as the response gives it, without formatting.
        driverItemFName.text = driver.driverName
        driverItemBonus.text = driver.bonus
        driverItemCreationDate.text = driver.driverCreationDate
        driverItemOrders.text = driver.tripsCount
        driverItemAmount.text = driver.tripsSum

        findViewById<LinearLayout>(R.id.driverListLinearLayout).addView(driverView)
    }

    companion object {
        private const val TAG = "ReferralProgramActivity"
    }
}
