/*
 * Shows the driver's main screen: a horizontally paged strip of balance cards, an online/offline
 * work switch, and a transaction history grouped by day. onViewCreated binds the views and sets up
 * pull-to-refresh. It starts a ten-minute background refresh and calls initData. initData fetches
 * the cards, then hands the client info to updateDataWithClientInfo, which builds the card pager
 * through createCards and fills the history through refreshTransactions. The history is rebuilt as
 * rows in a TableLayout: day headers, single entries, and stacked groups. Scrolling past 60% of
 * the list appends older days through loadOldTransactions. curCardIdx and the
 * curOffsetDays/curLimitDays day window are shared by every loader, so changing the card resets
 * the window to seven days.
 */
package cards.baranka.presentation.screens.main

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import cards.baranka.R
import cards.baranka.data.callbacks.ICallbackClientCards
import cards.baranka.data.callbacks.ICallbackTransactions
import cards.baranka.data.dataModels.ApiResponseClientCards
import cards.baranka.data.dataModels.ApiResponseClientInfo
import cards.baranka.data.dataModels.ApiResponseTransactions.ClientTransaction
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.IsWorking
import cards.baranka.data.local.UserInfo
import cards.baranka.data.server.TaxiApi
import cards.baranka.extensions.getColor
import cards.baranka.framework.arch.logToCrashlytics
import cards.baranka.framework.extensions.unsafeLazy
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.activities.ReferalActivity
import cards.baranka.presentation.adapters.BalanceCardAdapter
import cards.baranka.presentation.adapters.TimeSumAdapter
import cards.baranka.presentation.custom_views.viewpagerdotsindicator.SpringDotsIndicator
import cards.baranka.presentation.custom_views.viewpagerdotsindicator.attachToRecyclerView
import cards.baranka.presentation.screens.OutOfBarankaScreen
import cards.baranka.presentation.screens.Screen
import cards.baranka.presentation.screens.registration.RegistrationScreen
import cards.baranka.presentation.screens.taxi.TaxiScreen
import cards.baranka.presentation.utils.AnimUtil
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.header.MaterialHeader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import net.cachapa.expandablelayout.ExpandableLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class MainScreen : Screen() {

    companion object {
        /**
         * Height in dp of the blank spacer row that refreshTransactions puts at the top of the
         * table, so the first entries start below that height.
         */
        private const val SIZE_SPACER_START_Y = 315
        private const val TAG = "MAIN_SCREEN"
        /**
         * Name of the shared-preferences file where setIsWorkingWithoutListener stores the
         * KEY_IS_ONLINE flag.
         */
        private const val PREF_NAME = "jumper"
    }

    /**
     * Taken from the host MainActivity rather than from this fragment's view, so the host must be
     * a MainActivity. It is locked closed when the client has no cards.
     */
    lateinit var drawer: DrawerLayout
    private lateinit var screen: RelativeLayout

    lateinit var buttonMenu: ImageButton
    lateinit var mPtrFrameLayout: PtrFrameLayout
    lateinit var refreshProgress: ProgressBar

    lateinit var scrollView: ScrollView
    lateinit var scrollCards: ConstraintLayout
    lateinit var layoutCards: LinearLayout
    private lateinit var tableLayout: TableLayout

    private lateinit var isWorkingSwitchActiveZone: LinearLayout
    private lateinit var isWorkingSwitchTextView: TextView
    lateinit var isWorkingSwitch: SwitchCompat
    /**
     * Built once in onViewCreated and reused, so setIsWorkingWithoutListener can detach it and
     * attach it again around programmatic changes.
     */
    private lateinit var isWorkingSwitchListener: CompoundButton.OnCheckedChangeListener
    /**
     * Drawer header views and menu supplied through setParams; they stay null until it is called.
     */
    private var navName: TextView? = null
    private var navId: TextView? = null
    protected var navMenu: Menu? = null
    /**
     * Compared with "startWork" in initData to decide whether the starter URL activity is opened.
     */
    var openScreen: String? = null
    var mainViewModel: MainViewModel? = null

    lateinit var currentActivity: FragmentActivity

    /**
     * Created on first access and reused for both the no-client-info case and the no-cards case.
     */
    private val outOfBarankaScreen: OutOfBarankaScreen by unsafeLazy {
        OutOfBarankaScreen()
    }
    var registrationScreen: RegistrationScreen? = null
    var taxiScreen: TaxiScreen? = null

    /**
     * Index into UserInfo.clientCards. It is set by setCurrentCardId from the pager's snapped
     * position and read by getCurrentCardId for every transaction request.
     */
    private var curCardIdx = 0 //to read data in cards

    /**
     * Genitive month names indexed by Calendar.MONTH (0 to 11), used for headers that are neither
     * today nor yesterday.
     */
    private val monthNames = arrayOf("января", "февраля", "марта", "апреля", "мая", "июня",
            "июля", "августа", "сентября", "октября", "ноября", "декабря")

    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Pattern of transaction dates: the time part after the space is "HH:mm:ss", and the row
     * builders cut it to "HH:mm".
     */
    internal var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Card adapter whose item callback passes a card id to refreshAndUpdateCards, which updates
     * that card in the view model and then reloads all balances.
     */
    private val balanceCardAdapter: BalanceCardAdapter = BalanceCardAdapter { id ->
        refreshAndUpdateCards(id)
    }

    /**
     * Day window for getTransactions. refreshTransactions asks for 0..curLimitDays, and each
     * loadOldTransactions call moves the window forward by five days, e.g. 0..7, then 7..12, then
     * 12..17.
     */
    private var curOffsetDays = 0
    private var curLimitDays = 7
    /**
     * Guard so that repeated scroll events fire only one older-history request at a time; each
     * callback clears it.
     */
    private var loadingOldTransactions = false
    /**
     * Kept so onDestroyView can stop the periodic refresh started in onViewCreated; otherwise
     * every recreated view would add another running scheduler.
     */
    private var balanceScheduler: ScheduledExecutorService? = null


    /**
     * Id of the selected card, or an empty string when the card list is null or empty, the index
     * is past its end, or the card has no id.
     */
    fun getCurrentCardId(): String {
        val clientCards = UserInfo.clientCards
        return if (!clientCards.isNullOrEmpty() && curCardIdx < clientCards.size) {
            clientCards[curCardIdx].id ?: ""
        } else ""
    }

    /**
     * Maximum vertical scroll offset: content height minus the visible inner height, clamped at 0.
     * For example, 3000 px of content in a 1000 px view with no padding gives 2000.
     */
    private fun getScrollRange(): Int {
        return if (scrollView.childCount > 0) {
            val child = scrollView.getChildAt(0)
            return (child.height - (scrollView.height - scrollView.paddingBottom - scrollView.paddingTop))
                    .coerceAtLeast(0)
        } else {
            0
        }
    }

    // -----------------------------------------------------------------------------------------
    // Public functions
    // -----------------------------------------------------------------------------------------
    fun setParams(navName: TextView, navId: TextView, navMenu: Menu,
                  openScreen: String?, taxiScreen: TaxiScreen?) {
        this.navName = navName
        this.navId = navId
        this.navMenu = navMenu
        this.openScreen = openScreen
        this.taxiScreen = taxiScreen
    }

    // -----------------------------------------------------------------------------------------
    // Lifecycle methods
    // -----------------------------------------------------------------------------------------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main, container, false)
    }

    /**
     * Wires every view of the main layout, starts the periodic balance refresh, and triggers the
     * first data load. The view model is obtained from the activity scope and observed with the
     * activity as lifecycle owner.
     */
    override fun onViewCreated(ma: View, savedInstanceState: Bundle?) {
        super.onViewCreated(ma, savedInstanceState)
        lifecycleActivity?.let {
            // Prefer the attached activity; when it is null, fall back to casting the context,
            // which must then be a FragmentActivity.
            currentActivity = it
        } ?: run {
            context?.let {
                currentActivity = it as FragmentActivity
            }
        }
        // Nav drawer
        drawer = (lifecycleActivity as MainActivity).findViewById(R.id.drawer)
        Timber.tag(TAG).e("drawer " + this.drawer)

        // menu
        buttonMenu = ma.findViewById(R.id.button_menu_main)
        // Safe cast, so a host that is not a MainActivity just ignores the tap.
        buttonMenu.setOnClickListener { (lifecycleActivity as? MainActivity)?.openNavDrawer() }

        scrollCards = ma.findViewById(R.id.scroll_cards)

        outOfBarankaScreen.hide()


        // Single background thread: the first run is one minute after start and then every ten
        // minutes. TimerTask is used only as a Runnable here.
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        balanceScheduler = scheduler
        scheduler
                .scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Timber.tag(TAG).e("My screen running confirm all data ")
                        // Runs on the scheduler thread. Balances are refreshed only while the
                        // fragment still has an activity.
                        MainActivity.confirmOldActiveOrders(context)
                        if (lifecycleActivity != null) {
                            refreshBalance()
                        }
                    }

                }, 1, 10, TimeUnit.MINUTES)

        mPtrFrameLayout = ma.findViewById(R.id.swipe_container)
        refreshProgress = ma.findViewById(R.id.refresh_progress)
        // Progress indicator starts invisible; refreshAlphaAnim fades it in on refresh and out
        // when a load finishes or fails.
        refreshProgress.alpha = 0f
        val header = MaterialHeader(context)

        header.setColorSchemeColors(resources.getIntArray(R.array.pull_to_refresh_colors))
        // -1 is MATCH_PARENT for the width; the header is 150dp tall, with 100dp of top padding
        // that pushes the spinner toward its bottom.
        header.layoutParams = PtrFrameLayout.LayoutParams(-1, dpToPx(150f).toInt())
        header.setPadding(0, dpToPx(100f).toInt(), 0, dpToPx(10f).toInt())
        header.setPtrFrameLayout(mPtrFrameLayout)
        // The header stays at least 500 ms and takes 500 ms to close, so very fast responses still
        // show a visible refresh.
        mPtrFrameLayout.setLoadingMinTime(500)
        mPtrFrameLayout.setDurationToCloseHeader(500)
        mPtrFrameLayout.setHeaderView(header)
        mPtrFrameLayout.addPtrUIHandler(header)
        // High resistance combined with a refresh ratio of 0.02 of the header height means a
        // short, damped pull is enough to start a refresh.
        mPtrFrameLayout.setResistance(5.0f)
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(0.02f)
        mPtrFrameLayout.setPullToRefresh(true)
        mPtrFrameLayout.setPtrHandler(object : PtrHandler {

            // Pull-to-refresh is allowed only while the transaction list is scrolled to its top.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return scrollView.scrollY == 0
            }

            // Fades the progress in over 250 ms and reloads from the cards request. Every callback
            // path of the loads ends with refreshComplete and a fade-out.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                AnimUtil.animate(ValueAnimator.ofFloat(0f, 1f), 250, refreshAlphaAnim)
                initData()
            }
        })

        screen = ma.findViewById(R.id.main_screen)

        tableLayout = ma.findViewById(R.id.list_balance_entries)

        scrollView = ma.findViewById(R.id.main_scroll)
        // Called for every scroll change; setScrollProgress both moves the card strip and decides
        // when to load older history.
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollY = scrollView.scrollY
            setScrollProgress(scrollY)
        }

        // is working switch init
        isWorkingSwitchActiveZone = ma.findViewById(R.id.is_working_switch_active_zone)
        isWorkingSwitchTextView = ma.findViewById(R.id.is_working_switch_text_view)

        isWorkingSwitch = ma.findViewById(R.id.is_working_switch)

        // Fires for user toggles only, because setIsWorkingWithoutListener detaches it while
        // setting the state. It updates the label and forwards the new state to taxiScreen.
        isWorkingSwitchListener = CompoundButton.OnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            val isWorking = IsWorking.of(isChecked)
            isWorkingSwitchTextView.text = resources.getString(isWorking.stringId)

            taxiScreen?.switchWorking(isWorking)
        }

        // The work switch is offered only when the client info flag showOrders is exactly "1";
        // otherwise its whole row is removed from layout.
        if (UserInfo.clientInfo?.showOrders == "1") {
            initIsWorkingSwitch()
        } else {
            isWorkingSwitchActiveZone.visibility = View.GONE
        }

        getClientParks()
        initData()

        // Koin view model scoped to the activity, so it is shared with anything else that asks the
        // same activity for MainViewModel.
        val viewModel: MainViewModel by (lifecycleActivity as FragmentActivity).viewModel()
        mainViewModel = viewModel
        viewModel.channel.observe(lifecycleActivity as LifecycleOwner) { state ->
            when(state) {
                MainViewState.NoState -> { Timber.tag(TAG).d("Initial state") }

            }
        }
    }


    override fun onDestroyView() {
        // shutdownNow also interrupts a run in progress, so no balance refresh touches the views
        // after they are destroyed.
        balanceScheduler?.shutdownNow()
        balanceScheduler = null
        super.onDestroyView()
    }

    /**
     * Restores the stored working state without notifying taxiScreen, then makes the whole zone a
     * tap target that toggles the switch, which does go through the listener.
     */
    private fun initIsWorkingSwitch() {
        val isWorking = UserInfo.isWorking()

        setIsWorkingWithoutListener(isWorking)
        isWorkingSwitchTextView.text = lifecycleActivity?.resources?.getString(isWorking.stringId)
        isWorkingSwitchActiveZone.isClickable = true
        isWorkingSwitchActiveZone.setOnClickListener { isWorkingSwitch.toggle() }
        isWorkingSwitch.setOnCheckedChangeListener(isWorkingSwitchListener)
    }

    /**
     * Sets the switch to match the given state while the listener is detached, so taxiScreen is
     * not told about a change it did not request. Any state other than OFFLINE counts as online.
     */
    private fun setIsWorkingWithoutListener(isWorking: IsWorking) {
        val isOnline = isWorking != IsWorking.OFFLINE

        isWorkingSwitch.setOnCheckedChangeListener(null)
        isWorkingSwitch.isChecked = isOnline
        isWorkingSwitchTextView.text = lifecycleActivity?.resources?.getString(isWorking.stringId)
        isWorkingSwitch.setOnCheckedChangeListener(isWorkingSwitchListener)

        try {
            // Saves the online flag and keeps the screen awake while online. Failures are only
            // logged, so the switch still shows the new state.
            context?.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                    ?.edit()
                    ?.putBoolean("KEY_IS_ONLINE", isOnline)
                    ?.apply()

            if (isOnline) {
                lifecycleActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                lifecycleActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } catch (e: Exception) {
            logToCrashlytics(Log.ERROR, TAG, "Failed to set key KEY_IS_ONLINE to preferences, cause: ${e.message}")
        }

    }

    /**
     * Formats an amount with two decimals as a signed, grouped string. length counts digits
     * without the point, and the loop copies all but the last two, adding a space before each
     * group of three integer digits. For example, "-1234.50" gives "- 1 234,50" and "1500.00"
     * gives "+ 1 500". Null or empty input yields "0".
     */
    private fun getBeautifulSumLook(sum: String?): String {
        if (sum.isNullOrEmpty()) return "0"
        var newSum: String = sum
        val sumBld = StringBuilder()
        var length = newSum.replace(".", "").length
        var index = 0
        // A leading minus is replaced by "- " and skipped in both the digit count and the index;
        // other values get "+ ".
        if (sum[0] == '-') {
            sumBld.append("- ")
            length--
            index++
        } else {
            sumBld.append("+ ")
        }
        while (length > 2) {
            sumBld.append(sum[index])
            if ((length - 2) % 3 == 1 && length != 3) {
                sumBld.append(" ")
            }
            length--
            index++
        }
        // What remains from index on is the point and the two decimals; it is appended, the point
        // becomes a comma, and a ",00" fraction is dropped.
        newSum = newSum.substring(index)
        newSum = sumBld.append(newSum).toString()
        return newSum.replace(".", ",").replace(",00", "")
    }

    /**
     * Builds one single-transaction row, appends it to the table, and returns it. The activity for
     * inflation is taken from lifecycleActivity, then the context, then the stored
     * currentActivity.
     */
    private fun createBalanceEntryView(transaction: ClientTransaction): View {
        Timber.tag("MAIN_SCREEN").e("createBalanceEntryView ApiResponseTransactions")
        val currentActivity = (lifecycleActivity ?: run {
            Timber.tag("MAIN_SCREEN").e("fun createBalanceEntryView(transaction curAct == null")
            (context as FragmentActivity?) ?: run {
                val activity = this.currentActivity
                Timber.tag("MAIN_SCREEN").e("fun createBalanceEntryView(transaction ctx == null")
                activity
            }
        })

        val inflater = LayoutInflater.from(currentActivity)
        val row = inflater.inflate(R.layout.balance_entry, tableLayout, false)
        val tvComment = row.findViewById<TextView>(R.id.balance_entry_name)
        val tvTotalSum = row.findViewById<TextView>(R.id.balance_entry_transparent_line)
        val tvTotalSumExpanded = row.findViewById<TextView>(R.id.balance_entry_margin_line)
        val imageCollapsed = row.findViewById<ImageView>(R.id.balance_entry_collapse_icon)

        tvComment.text = transaction.comment

        val tvTime = row.findViewById<TextView>(R.id.balance_entry_time)
        // The date is split on whitespace, and the time part cut to five characters, e.g.
        // "2020-01-05 14:37:09" shows "14:37".
        val split = transaction.date.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val time = split[1].substring(0, 5)
        tvTime.text = time

        val tvSum = row.findViewById<TextView>(R.id.balance_entry_total_sum)
        // Only the color depends on the sign, taken from the first character of the raw amount;
        // the text comes from getBeautifulSumLook.
        if (transaction.amount[0] == '-') {
            context?.let {
                tvSum.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSumNegative))
            }
        }


        tvSum.text = getBeautifulSumLook(transaction.amount)


        val tvDesc = row.findViewById<TextView>(R.id.balance_entry_desc)
        tvDesc.text = transaction.providerName
        // Rows without a provider name drop the description line from the layout instead of
        // leaving a blank line.
        if (transaction.providerName.isEmpty()) {
            tvDesc.visibility = View.GONE
        }

        tableLayout.addView(row)

        imageCollapsed.setOnClickListener(BalanceEntryClickListener(tvTotalSum, tvTotalSumExpanded,
                imageCollapsed, tvComment, 3))

        // The delayed task is posted 20 ms later on the main looper, after the row has been added
        // to the table above.
        val mainHandler = Handler(Looper.getMainLooper())
        val runnable = BalanceEntryDelayedTask(tvComment, tvTotalSumExpanded, tvTotalSum,
                imageCollapsed, 3)

        mainHandler.postDelayed(runnable, 20)
        return row
    }

    /**
     * Builds one collapsible stacked row for a run of transactions, with a header showing the
     * provider of the first entry, the count, the total and the time span, plus an expandable list
     * with one 40dp line per transaction.
     */
    private fun createBalanceEntryView(transactions: List<ClientTransaction>): View {
        Timber.tag("MAIN_SCREEN").e("createBalanceEntryView List<ApiResponseTransactions.ClientTransaction>")

        val currentActivity = (lifecycleActivity ?: run {
            Timber.tag("MAIN_SCREEN").e("fun createBalanceEntryView(transaction curAct == null")
            (context as FragmentActivity?) ?: run {
                val activity = this.currentActivity
                Timber.tag("MAIN_SCREEN").e("fun createBalanceEntryView(transaction ctx == null")
                activity
            }
        })

        val inclate = LayoutInflater.from(currentActivity)
        val line = inclate.inflate(R.layout.balance_entry_stack, tableLayout, false)
        val tvMainComment = line.findViewById<TextView>(R.id.balance_entry_name)
        // For example, three entries from one provider give "<provider> (3)".
        tvMainComment.text = String.format("%s (%d)", transactions[0].providerName, transactions.size)
        val tvTotalSum = line.findViewById<TextView>(R.id.balance_entry_total_sum)
        val tvTotalSumExpanded = line.findViewById<TextView>(R.id.balance_entry_total_sum_expanded)

        var totalSum = 0
        var h = 0
        while (h < transactions.size) {
            // Amounts are summed as integers after removing the point, e.g. "12.50" and "-3.00"
            // give 1250 - 300 = 950.
            totalSum += transactions[h].amount.replace(".", "").toInt()
            h++
        }


        // the last two digits of the total are the fractional part
        val sum = String.format("%s%d.%02d", if (totalSum < 0) "-" else "",
                Math.abs(totalSum) / 100, Math.abs(totalSum) % 100)

        tvTotalSum.text = getBeautifulSumLook(sum)
        tvTotalSumExpanded.text = getBeautifulSumLook(sum)
        tvTotalSumExpanded.visibility = View.INVISIBLE

        val tvTime = line.findViewById<TextView>(R.id.balance_entry_time)
        // Shows the time of the last entry, a dash, then the time of the first, e.g. "09:10 -
        // 11:45".
        tvTime.text = transactions[transactions.size - 1].date
                .split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                .substring(0, 5) + " - " + transactions[0].date.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].substring(0, 5)

        val lv = line.findViewById<ListView>(R.id.list_time_sum)
        val timeSum = ArrayList<TimeSumData>()
        for (i in transactions.indices) {
            timeSum.add(TimeSumData(
                    transactions[i].date.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].substring(0, 5),
                    getBeautifulSumLook(transactions[i].amount)))
        }

        lifecycleActivity?.let {
            lv.adapter = TimeSumAdapter(timeSum, it)
        }

        // The list is given an explicit height of 40dp per entry, e.g. 120dp for three, so the
        // whole list is laid out inside the expandable area.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(40f * transactions.size).toInt())
        lv.layoutParams = layoutParams

        val linearLayout = line.findViewById<RelativeLayout>(R.id.balance_entry_header_layout)

        val layout = line.findViewById<ExpandableLayout>(R.id.expandable_balance_entry)

        val imageDiamond = line.findViewById<ImageView>(R.id.balance_entry_diamond)
        linearLayout.setBackgroundResource(R.color.transparent)
        // A total of zero counts as negative here and in the expanded color below, so only totals
        // above zero are green.
        tvTotalSum.setTextColor(getColor(if (totalSum > 0)
            R.color.entrySumColorGreen
        else
            R.color.entrySumColorRed))
        tvTotalSumExpanded.setTextColor(getColor(
                if (totalSum <= 0) R.color.entrySumColorRed else R.color.entrySumColorGreen))
        tvTime.setTextColor(getColor(R.color.entryTimeColor))
        tvMainComment.setTextColor(getColor(R.color.entryNameColor))
        imageDiamond.visibility = View.GONE
        // Every stack starts collapsed; the click handler below tests expansion to decide whether
        // to collapse or expand.
        layout.expansion = 0f

        val layout2 = line.findViewById<RelativeLayout>(R.id.balance_entry_stack_layout)

        // Toggles the stack. Expanding shows the green background, white text, the diamond icon
        // and the expanded total; collapsing restores the transparent header and sign colors and
        // shows the collapsed total again.
        layout2.setOnClickListener {
            if (layout.expansion > 0) {
                linearLayout.setBackgroundResource(R.color.transparent)
                tvTotalSum.setTextColor(getColor(
                    if (totalSum > 0)
                        R.color.entrySumColorGreen
                    else
                        R.color.entrySumColorRed))
                tvTime.setTextColor(getColor(R.color.entryTimeColor))
                tvMainComment.setTextColor(getColor(R.color.entryNameColor))
                imageDiamond.visibility = View.GONE
                layout.collapse()
                tvTotalSumExpanded.visibility = View.INVISIBLE
                tvTotalSum.visibility = View.VISIBLE
            } else {
                linearLayout.setBackgroundResource(R.drawable.green_background)
                tvTotalSum.setTextColor(getColor(R.color.entrySumColorWhite))
                tvTotalSumExpanded.setTextColor(getColor(R.color.entrySumColorWhite))
                tvTime.setTextColor(getColor(R.color.entrySumColorWhite))
                tvMainComment.setTextColor(getColor(R.color.entrySumColorWhite))
                imageDiamond.visibility = View.VISIBLE
                layout.expand()
                tvTotalSumExpanded.visibility = View.VISIBLE
                tvTotalSum.visibility = View.INVISIBLE
            }
        }
        tableLayout.addView(line)
        return line
    }

    /**
     * Driven by the scroll listener. Past 60% of the scroll range, older history is requested,
     * e.g. beyond 1200 px for a 2000 px range; loadOldTransactions' own flag stops duplicate
     * requests.
     */
    private fun setScrollProgress(scrollY: Int) {
        if (scrollY > getScrollRange() * 0.6f) {
            loadOldTransactions()
        }

        val mlcards = scrollCards.layoutParams as ViewGroup.MarginLayoutParams
        // A negative top margin equal to the scroll offset moves the card strip up with the list,
        // which makes it look scrolled together with the entries.
        mlcards.topMargin = -scrollY
        scrollCards.layoutParams = mlcards

        // Apply scroll value to pull-refresh progress
        val mlmargin = refreshProgress.layoutParams as ViewGroup.MarginLayoutParams
        mlmargin.setMargins(0, -scrollY, 0, 0)

    }

    /**
     * Appends a day header row labelled "сегодня" (today), "вчера" (yesterday), or day and month
     * name, e.g. "5 марта" for March 5. Only the first header of a fresh list keeps the history
     * label; later ones hide it and use tighter margins aligned to the bottom right.
     */
    private fun createBalanceEntryHeader(isFirstOne: Boolean, today: Calendar,
                                         date: Calendar): View {
        lateinit var inflater: LayoutInflater

        try {
            inflater = LayoutInflater.from(currentActivity)
        } catch (e: Exception) {
            Timber.tag("MAIN_SCREEN").e(" Exception $e")
        }

        val row = inflater.inflate(R.layout.balance_entry_day_header, tableLayout, false)

        val tv = row.findViewById<TextView>(R.id.balance_entry_header_date)

        val stringTime: String
        // "Yesterday" is matched as the calendar day before today. Any
        // other date is shown as the day followed by the month name.
        stringTime = if (today.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH) && today.get(Calendar.MONTH) == date.get(Calendar.MONTH) && today.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
            "сегодня"
        } else if ((today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) }.let { it.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH) && it.get(Calendar.MONTH) == date.get(Calendar.MONTH) && it.get(Calendar.YEAR) == date.get(Calendar.YEAR) }) {
            "вчера"
        } else {
            String.format("%d %s", date.get(Calendar.DAY_OF_MONTH),
                    monthNames[date.get(Calendar.MONTH)])
        }
        tv.text = stringTime
        if (!isFirstOne) {

            val tv2 = row.findViewById<TextView>(R.id.history_balance_label)
            tv2.visibility = View.GONE
            val ll = row.findViewById<LinearLayout>(R.id.balance_entry_header_layout)
            val layout = ll.layoutParams as LinearLayout.LayoutParams
            layout.setMargins(layout.leftMargin, dpToPx(10f).toInt(), layout.rightMargin, dpToPx(8f).toInt())
            ll.layoutParams = layout
            ll.gravity = Gravity.BOTTOM or Gravity.RIGHT
        }

        tableLayout.addView(row)
        return row
    }

    /**
     * Parses a transaction date with format into a Calendar; an unparseable string is logged and
     * yields null.
     */
    private fun parseDate(date: String): Calendar? {

        try {

            val startDate = format.parse(date)
            val calendar = Calendar.getInstance()
            calendar.time = startDate

            return calendar
        } catch (e: ParseException) {
            e.printStackTrace()
        }


        return null
    }

    /**
     * Requests the next five older days for the current card and appends their headers and rows
     * below the existing ones, using the same grouping as refreshTransactions. Every header
     * created here is a non-first header.
     */
    private fun loadOldTransactions() {

        if (loadingOldTransactions) {
            return
        }

        Timber.tag("MAIN_SCREEN").e("OldTrans loading old transactions")

        loadingOldTransactions = true

        // Shifts the window to start where the previous one ended, e.g. from 0..7 to 7..12.
        curOffsetDays = curLimitDays
        curLimitDays = curOffsetDays + 5
        Timber.tag("MAIN_SCREEN").e("OldTrans loading old transactions for $curOffsetDays $curLimitDays")

        TaxiApi.getTransactions(UserInfo.phone, DeviceInfo.deviceId, getCurrentCardId(),
                curOffsetDays, curLimitDays, object : ICallbackTransactions {
            override fun Success(transactions: Array<ClientTransaction>) {
                context?.let {
                    Timber.tag("MAIN_SCREEN").e("getTransactions add old ones OK: %s", transactions.size)

                    if (transactions.isNotEmpty()) {
                        val today = Calendar.getInstance()
                        var prevCalendarByIndex: Calendar? = null
                        val transGroup = ArrayList<ClientTransaction>()
                        transactions.forEachIndexed { index, _ ->
                            val curCalendarByIndex: Calendar? = parseDate(transactions[index].date)
                            val curCalendarByIndexNext: Calendar? = if (index + 1 < transactions.size) {
                                parseDate(transactions[index + 1].date)
                            } else null

                            // A header is added for the first parsed date and whenever the day of
                            // month differs from the previous transaction's. Only the day of month
                            // is compared, not month or year.
                            if ((curCalendarByIndex != null && prevCalendarByIndex == null) ||
                                    prevCalendarByIndex!![Calendar.DAY_OF_MONTH] != curCalendarByIndex!![Calendar.DAY_OF_MONTH]) {

                                if (transGroup.size > 0) {
                                    transGroup.add(transactions[index])
                                    createBalanceEntryView(transGroup)
                                    transGroup.clear()
                                }
                                createBalanceEntryHeader(false, today, curCalendarByIndex!!)
                            }

                            // Consecutive transactions with the same providerId on the same day of
                            // month are collected in transGroup. The run ends at the transaction
                            // whose successor differs; that one is added and the group is emitted
                            // as a stack, while a transaction with no run becomes a single row.
                            if (index + 1 < transactions.size
                                    && transactions[index].providerId ==
                                    transactions[index + 1].providerId
                                    && curCalendarByIndex!![Calendar.DAY_OF_MONTH] == curCalendarByIndexNext!![Calendar.DAY_OF_MONTH]) {

                                transGroup.add(transactions[index])

                            } else {
                                if (transGroup.size > 0) {
                                    transGroup.add(transactions[index])

                                    createBalanceEntryView(transGroup)
                                    transGroup.clear()
                                } else {
                                    createBalanceEntryView(transactions[index])
                                }
                            }
                            prevCalendarByIndex = curCalendarByIndex
                        }
                    }
                    loadingOldTransactions = false
                }
            }

            override fun fail(error: String) {
                Timber.tag("MAIN_SCREEN").e("getTransactions FAIL: $error")
                loadingOldTransactions = false
            }

            override fun error(throwable: Throwable) {
                Timber.tag("MAIN_SCREEN").e("getTransactions ERROR: %s", throwable.message)
                loadingOldTransactions = false
            }
        })
    }

    /**
     * Switching cards resets the day window to the first seven days, tells MainActivity the new
     * card id, and reloads the history from scratch.
     */
    private fun setCurrentCardId(idx: Int) {
        curCardIdx = idx
        curLimitDays = 7
        (lifecycleActivity as? MainActivity)?.setSelectedCardId(getCurrentCardId())
        refreshTransactions()
        Timber.tag(TAG).e("CardID card changed to idx = $curCardIdx")
    }

    /**
     * Re-fetches all card balances, stores them in UserInfo, and pushes them into the card
     * adapter. It is called by the periodic task and after a card update.
     */
    fun refreshBalance(): Boolean {
        Timber.tag(TAG).e("       refreshBalance ")
        var t = false
        TaxiApi.getBDriverBalances(UserInfo.phone, DeviceInfo.deviceId,
                object : ICallbackClientCards {

                    override fun Success(cardList: List<ApiResponseClientCards.CardInfo>) {
                        // Stored globally first, so getCurrentCardId and other screens see the new
                        // list before the adapter is updated.
                        UserInfo.clientCards = cardList

                        UserInfo.clientCards?.let { cardListUpd ->
                            updateCards(cardListUpd)
                        }
                        Timber.tag(TAG).e("       refreshBalance  end ")
                        t = true
                    }

                    override fun fail(error: String) {

                    }

                    override fun error(throwable: Throwable) {

                    }
                })
        return t
    }


    /**
     * Reloads the history for the current card from day 0 up to curLimitDays and rebuilds the
     * table from scratch. It does nothing when the fragment has no activity.
     */
    fun refreshTransactions() {
        lifecycleActivity?.let { activity ->
            curOffsetDays = 0
            TaxiApi.getTransactions(UserInfo.phone, DeviceInfo.deviceId,
                    getCurrentCardId(), 0, curLimitDays,
                    object : ICallbackTransactions {
                        override fun Success(transactions: Array<ClientTransaction>) {
                            context?.let {

                                // Clears all old rows and inserts the non-interactive spacer row
                                // first, so entries appended later start below it.
                                tableLayout.removeAllViews()
                                val view = View(activity)
                                view.layoutParams = ViewGroup.LayoutParams(1, dpToPx(SIZE_SPACER_START_Y.toFloat()).toInt())
                                view.isClickable = false
                                view.isFocusable = false
                                tableLayout.addView(view)

                                Timber.tag("MAIN_SCREEN").e("getTransactions OK: %s", transactions.size)
                                val today = Calendar.getInstance()
                                var prevTrans: Calendar? = null
                                val transGroup = ArrayList<ClientTransaction>()
                                // Only the first header of a rebuilt list gets the history label;
                                // see createBalanceEntryHeader.
                                var isFirstOne = true
                                transactions.forEachIndexed { index, _ ->

                                    val curTrans: Calendar? = parseDate(transactions[index].date)
                                    val curTransNext: Calendar? = if (index + 1 < transactions.size) {
                                        parseDate(transactions[index + 1].date)
                                    } else null

                                    // Same day-boundary and provider grouping as in
                                    // loadOldTransactions. For example, providers A, A, B on one
                                    // day give one header, a stack of the two A entries, and a
                                    // single B row.
                                    if ((curTrans != null && prevTrans == null) ||
                                            prevTrans!![Calendar.DAY_OF_MONTH] != curTrans!![Calendar.DAY_OF_MONTH]) {

                                        if (transGroup.size > 0) {
                                            transGroup.add(transactions[index])
                                            createBalanceEntryView(transGroup)
                                            transGroup.clear()
                                        }

                                        createBalanceEntryHeader(isFirstOne, today, curTrans!!)
                                        isFirstOne = false
                                    }

                                    if (index + 1 < transactions.size
                                            && transactions[index].providerId ==
                                            transactions[index + 1].providerId
                                            && curTrans!![Calendar.DAY_OF_MONTH] == curTransNext!![Calendar.DAY_OF_MONTH]) {

                                        transGroup.add(transactions[index])

                                    } else {
                                        if (transGroup.size > 0) {
                                            transGroup.add(transactions[index])

                                            createBalanceEntryView(transGroup)
                                            transGroup.clear()
                                        } else {
                                            createBalanceEntryView(transactions[index])
                                        }
                                    }
                                    prevTrans = curTrans
                                }

                                // Ends the pull-to-refresh, fades the progress out over 250 ms,
                                // and returns the list to the top, since the rows were replaced.
                                mPtrFrameLayout.refreshComplete()
                                AnimUtil.animate(ValueAnimator.ofFloat(1f, 0f), 250, refreshAlphaAnim)
                                hideSplashIfLoaded()
                                // Scroll to top
                                scrollView.smoothScrollTo(0, 0)
                            }
                        }

                        // Failures only close the refresh UI; the rows already shown stay in
                        // place.
                        override fun fail(error: String) {
                            Timber.tag("MAIN_SCREEN").e("getTransactions FAIL: $error")
                            context?.let {
                                AnimUtil.animate(ValueAnimator.ofFloat(1f, 0f), 250, refreshAlphaAnim)
                                hideSplashIfLoaded()
                                mPtrFrameLayout.refreshComplete()
                            }
                        }

                        override fun error(throwable: Throwable) {
                            Timber.tag("MAIN_SCREEN").e("getTransactions ERROR: %s", throwable.message)
                            context?.let {
                                AnimUtil.animate(ValueAnimator.ofFloat(1f, 0f), 250, refreshAlphaAnim)
                                hideSplashIfLoaded()
                                mPtrFrameLayout.refreshComplete()
                            }
                        }
                    })
        }
    }


    /**
     * Entry point for a full reload on first show and on pull-to-refresh: fetches the cards,
     * stores them, then either continues with the stored client info or shows the out-of-Baranka
     * screen when there is none.
     */
    fun initData(shouldUpdateClientInfo: Boolean = true) {
        TaxiApi.getBDriverBalances(UserInfo.phone, DeviceInfo.deviceId,
                object : ICallbackClientCards {

                    override fun Success(cardList: List<ApiResponseClientCards.CardInfo>) {
                        UserInfo.clientCards = cardList
                        if (context != null) {
                            if (UserInfo.clientInfo != null) {
                                // When shouldUpdateClientInfo is false, the cards are only stored,
                                // and neither the pager nor the history is rebuilt.
                                if (shouldUpdateClientInfo) {
                                    updateDataWithClientInfo(UserInfo.clientInfo!!)
                                }
                                // The starter URL activity opens only when openScreen is
                                // "startWork" and the global shown flag is still false; the flag
                                // is set first, so it opens at most once while that flag stays
                                // true.
                                if ("startWork" == openScreen && !UserInfo.isStarterUrlShown) {
                                    UserInfo.isStarterUrlShown = true
                                    lifecycleActivity?.startActivity(
                                        Intent(lifecycleActivity, ReferalActivity::class.java).apply {
                                            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                            putExtra("LOADING_URL", UserInfo.clientInfo!!.startUrl)
                                        }
                                    )
                                }
                            } else {
                                pushFragment(outOfBarankaScreen)
                                outOfBarankaScreen.show()
                            }
                        }
                    }

                    override fun fail(error: String) {
                        context?.let {
                            AnimUtil.animate(ValueAnimator.ofFloat(1f, 0f), 250, refreshAlphaAnim)
                            mPtrFrameLayout.refreshComplete()
                        }
                    }

                    override fun error(throwable: Throwable) {
                        context?.let {
                            AnimUtil.animate(ValueAnimator.ofFloat(1f, 0f), 250, refreshAlphaAnim)
                            mPtrFrameLayout.refreshComplete()
                        }
                    }
                })
    }


    /**
     * Fills the drawer name and clears the id line. A known but empty card list shows the
     * out-of-Baranka screen and locks the drawer closed. Otherwise the pager is built at
     * MainActivity's start index and the history reloaded.
     */
    private fun updateDataWithClientInfo(result: ApiResponseClientInfo.ClientInfo) {
        navName?.text = "" + result.firstName + " " + result.lastName
        navId?.text = ""

        hideSplashIfLoaded()

        val clientCards = UserInfo.clientCards
        if (clientCards != null && clientCards.size == 0) {
            pushFragment(outOfBarankaScreen)
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            UserInfo.clientCards?.let {
                createCards(it, MainActivity.currentCardsIndexInStartScreen)
            }
            refreshTransactions()
        }
    }

    /**
     * Used for balance refreshes: replaces the adapter's list in place without rebuilding the
     * pager or resetting the selected card.
     */
    private fun updateCards(list: List<ApiResponseClientCards.CardInfo>) {
        Timber.e(list.toString())
        balanceCardAdapter.stopLoading()
        balanceCardAdapter.submitList(list)
    }

    /**
     * Selects the starting card and rebuilds the pager. This can run more than once, so it first
     * removes its own earlier decoration and scroll listeners to avoid stacking them.
     */
    private fun createCards(cardList: List<ApiResponseClientCards.CardInfo>, startCardPosition: Int) {
        if (context != null) {
            Timber.tag("MAIN_SCREEN").e("myLog\u00a0fragment createCards startCardPosition $startCardPosition")
            setCurrentCardId(startCardPosition)
            val rv = requireView().findViewById<RecyclerView>(R.id.rv_cards)
            val snapHelper = PagerSnapHelper()
            // horizontal scrolling, 0 == LinearLayout.HORIZONTAL
            linearLayoutManager = LinearLayoutManager(context, 0, false)
            rv.layoutManager = linearLayoutManager
            (rv.itemDecorationCount - 1 downTo 0).filter { rv.getItemDecorationAt(it) is CreateCardsItemDecoration }.forEach { rv.removeItemDecorationAt(it) }
            rv.clearOnScrollListeners()
            rv.addItemDecoration(CreateCardsItemDecoration())
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // When scrolling stops, the first fully visible card becomes the current card;
                // NO_POSITION, when no card is fully visible, is ignored.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val position = linearLayoutManager?.findFirstCompletelyVisibleItemPosition()
                        position?.takeIf { it != RecyclerView.NO_POSITION }?.let { setCurrentCardId(it) }
                    }
                }
            })
            Timber.tag("MAIN_SCREEN").e(cardList.toString())
            balanceCardAdapter.submitList(cardList)
            rv.adapter = balanceCardAdapter
            // The fling listener is cleared first because a SnapHelper refuses to attach to a
            // RecyclerView that already has one.
            rv.onFlingListener = null
            snapHelper.attachToRecyclerView(rv)

            val springDotsIndicator = requireView().findViewById<SpringDotsIndicator>(R.id.dot_indicator)
            springDotsIndicator.attachToRecyclerView(rv, snapHelper)
        }
    }

    /**
     * Adapter callback for a card id: the card is updated through the view model and then every
     * balance is fetched again.
     */
    private fun refreshAndUpdateCards(id: String) {
        mainViewModel?.updateCard(id)
        refreshBalance()
    }

    /**
     * Requests the client's parks only while UserInfo has no customerId.
     */
    private fun getClientParks() {
        if (UserInfo.customerId == null) {
            TaxiApi.getClientParks(UserInfo.phone, DeviceInfo.deviceId, false,
                    ClientParksCallback())
        }
    }

    // -----------------------------------------------------------------------------------------
    // Screen methods
    // -----------------------------------------------------------------------------------------

    inner class TimeSumData(var time: String, var sum: String)

    /**
     * Shows or hides the whole main layout; isCurrentScreenVisible reports the same visibility.
     */
    override fun show() {
        screen.visibility = View.VISIBLE
    }

    override fun hide() {
        screen.visibility = View.GONE
    }

    override fun isCurrentScreenVisible(): Boolean {
        return screen.visibility == View.VISIBLE
    }

    private fun hideSplashIfLoaded() {

    }

    /**
     * Shared by every fade of the refresh progress, copying the animated value from 0 to 1 or 1 to
     * 0 into its alpha.
     */
    val refreshAlphaAnim = ValueAnimator.AnimatorUpdateListener { animation ->
        refreshProgress.alpha = animation.animatedValue as Float
    }
}
