/*
 * Shows a dialog with three vertically scrolling lists for day, month and year, opened at a date
 * passed in the arguments, and returns the chosen date when OK is tapped. onCreateView reads the
 * start date and builds the value lists, and onStart wires the buttons and, once per view, the
 * adapters and scroll listeners. When scrolling stops, each listener snaps its list to a whole
 * row, highlights the row just below the top one and updates the shared currentDayOfMonth,
 * currentMonth or currentYear. Month and year changes also swap the day list to the right month
 * length and re-scroll it. OK builds a GregorianCalendar from those three fields and sends it both
 * as a fragment result and through the application's datePickerFlow, paired with the field key
 * from the arguments.
 */
package cards.baranka.presentation.screens.registration

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cards.baranka.JumpApplication
import cards.baranka.R
import cards.baranka.presentation.adapters.CalendarRecyclerAdapter
import kotlinx.coroutines.flow.MutableSharedFlow
import timber.log.Timber
import java.util.Calendar
import java.util.GregorianCalendar
import kotlin.math.abs

class DatePickerFragment: DialogFragment() {

    /**
     * startMonth is 0-based, as Calendar.MONTH returns it, and with startYear it only picks the
     * first day list in setAdapters.
     */
    private var startMonth: Int = 0
    private var startYear: Int = 0
    /**
     * Zero-based day of the start date, so the 15th gives 14; it is added to the day start
     * position for the first scroll.
     */
    private var dayScrollStartPositionDelay = 0
    /**
     * Each value is the top row from which its day list shows day 1 in the highlighted row below
     * it. That row is a multiple of the list size: 1512 = 54 × 28, 1508 = 52 × 29, 1500 = 50 × 30
     * and 1488 = 48 × 31. The day arithmetic in dayScrollListener counts from these same values.
     */
    private var day28ScrollStartPosition = 1 * 1500 + 11
    private var day29ScrollStartPosition = 1 * 1500 + 7
    private var day30ScrollStartPosition = 1 * 1500 - 1
    private var day31ScrollStartPosition = 1 * 1500 - 13
    /**
     * The row below it is 1500 = 125 × 12; calculationStartPositions shifts it by the 0-based
     * start month.
     */
    private var monthScrollStartPosition = 1 * 1500 - 1
    /**
     * yearList holds 201 years starting at 1900, and 1507 = 7 × 201 + 100, where index 100 is
     * 2000; calculationStartPositions shifts it by startYear - 2000.
     */
    private var yearScrollStartPosition = 1 * 1500 + 6
    /**
     * Current selection, read by the OK button; currentMonth is 0-based and also indexes the day
     * tables.
     */
    private var currentDayOfMonth = 0
    private var currentMonth = 0
    private var currentYear = 0
    /**
     * These are assigned in fillDateArrays from onCreateView, before onStart first reads them.
     */
    private lateinit var monthList: ArrayList<Int>
    private lateinit var yearList: ArrayList<Int>
    private lateinit var dayInMonthListLeapYear: List<ArrayList<Int>>
    private lateinit var dayInMonthListNonLeapYear: List<ArrayList<Int>>
    /**
     * These are the rows currently shown in black, kept so that the next drag or settle can dim
     * them back to semitransparent.
     */
    private var dayTextView: TextView? = null
    private var monthTextView: TextView? = null
    private var yearTextView: TextView? = null
    /**
     * Day list for the current month and year; its size picks which start position the day
     * arithmetic counts from.
     */
    private var currentDayList: ArrayList<Int> = ArrayList()
    /**
     * Row height in pixels, set in onStart; the scroll listeners measure drag distance in
     * multiples of it.
     */
    private var itemHeight: Float = 0f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.dialog_calendar, null)
        // Removes the dialog title bar so only the inflated calendar layout is shown.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Both steps must finish before onStart, which reads the start positions and lists when it
        // wires the adapters.
        calculationStartPositions()

        fillDateArrays()

        return root
    }

    override fun onStart() {
        super.onStart()
        // This is read here rather than at construction because resources need an attached
        // context.
        itemHeight = resources.getDimension(R.dimen.item_dialog_calendar_height)
        requireView().findViewById<TextView>(R.id.buttonCancelCalendar).setOnClickListener{   // кнопка закрыть
            dialog?.dismiss()
        }
        requireView().findViewById<TextView>(R.id.buttonOkCalendar).setOnClickListener {
            // currentMonth is 0-based, which matches what this constructor expects.
            val calendar = GregorianCalendar(currentYear, currentMonth, currentDayOfMonth)
            // The same date goes out twice: as a fragment result under DATE_RESULT, and through
            // the application flow below. Both carry the caller's field key.
            setFragmentResult(
                DATE_RESULT,
                bundleOf(DATE_KEY to calendar, DATE_FIELD_KEY to requireArguments().getString(DATE_FIELD_KEY))
            )
            (requireContext().applicationContext as JumpApplication).datePickerFlow.flow.tryEmit(requireArguments().getString(DATE_FIELD_KEY).orEmpty() to calendar)
            dialog?.dismiss()
        }
        // This check makes a second onStart on the same view skip rebuilding the adapters and
        // adding the listeners twice, so the user's scroll positions are kept.
        if (requireView().findViewById<RecyclerView>(R.id.recyclerViewDay).adapter == null) {
            setAdapters(monthList, yearList)
        }
    }

    private fun calculationStartPositions() {
        // The non-null cast throws if DATE_KEY is absent, so the fragment must be built through
        // newInstance.
        val calendar = requireArguments().getSerializable(DATE_KEY) as GregorianCalendar
        startMonth = calendar.get(Calendar.MONTH)
        startYear = calendar.get(Calendar.YEAR)
        currentMonth = startMonth
        currentYear = startYear
        dayScrollStartPositionDelay = calendar.get(Calendar.DAY_OF_MONTH) - 1
        currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)

        // For a March start date (month 2), the month list starts at 1501, with row 1502
        // highlighted.
        monthScrollStartPosition = monthScrollStartPosition + startMonth
        // For 1990 this adds -10, so the year list starts at 1496.
        yearScrollStartPosition = yearScrollStartPosition + (startYear - 2000)
    }

    /**
     * Builds the value lists once: day lists of 28 to 31 entries, months 0 to 11 and years 1900 to
     * 2100.
     */
    private fun fillDateArrays() {
        val day28InMonthList = ArrayList<Int>()
        for (i in 1..28) {
            day28InMonthList.add(i)
        }
        val day29InMonthList = ArrayList<Int>()
        for (i in 1..29) {
            day29InMonthList.add(i)
        }
        val day30InMonthList = ArrayList<Int>()
        for (i in 1..30) {
            day30InMonthList.add(i)
        }
        val day31InMonthList = ArrayList<Int>()
        for (i in 1..31) {
            day31InMonthList.add(i)
        }

        monthList = ArrayList()
        for (i in 0..11) {
            monthList.add(i)
        }

        yearList = ArrayList()
        for (i in 1900..2100) {
            yearList.add(i)
        }

        // Both tables are indexed by 0-based month and differ only at index 1, February. The
        // entries share list objects: for example, indexes 0 and 2 both hold day31InMonthList.
        dayInMonthListLeapYear = mutableListOf(day31InMonthList,
            day29InMonthList,
            day31InMonthList,
            day30InMonthList,
            day31InMonthList,
            day30InMonthList,
            day31InMonthList,
            day31InMonthList,
            day30InMonthList,
            day31InMonthList,
            day30InMonthList,
            day31InMonthList)

        dayInMonthListNonLeapYear = mutableListOf(day31InMonthList,
            day28InMonthList,
            day31InMonthList,
            day30InMonthList,
            day31InMonthList,
            day30InMonthList,
            day31InMonthList,
            day31InMonthList,
            day30InMonthList,
            day31InMonthList,
            day30InMonthList,
            day31InMonthList
        )
    }

    /**
     * Called after a month or year change. It dims the old day highlight, gives the adapter the
     * day list for currentYear and currentMonth, re-scrolls so the current day sits in the
     * highlighted row, and highlights that row after a short delay.
     */
    private fun updateDayListInAdapter() {
        dayTextView?.setTextColor(resources.getColor(R.color.semitransparent))
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerViewDay).layoutManager as LinearLayoutManager
        var dayScrollPosition = 0


        val adapter = requireView().findViewById<RecyclerView>(R.id.recyclerViewDay).adapter as CalendarRecyclerAdapter
        val calendar = GregorianCalendar()
        val listSize: Int
        // GregorianCalendar.isLeapYear only uses the argument, so a fresh instance is enough.
        if (calendar.isLeapYear(currentYear)) {
            adapter.setList(dayInMonthListLeapYear[currentMonth])
            listSize = dayInMonthListLeapYear[currentMonth].size
        } else {
            adapter.setList(dayInMonthListNonLeapYear[currentMonth])
            listSize = dayInMonthListNonLeapYear[currentMonth].size
        }
        // An out-of-range day wraps instead of being clamped: the 31st moved to a 28-day February
        // becomes 3, and the 30th moved to a 29-day February becomes 1.
        if (currentDayOfMonth > listSize) {
            currentDayOfMonth = currentDayOfMonth - listSize
        }
        // Day d puts row base + d - 1 at the top, so row base + d is highlighted. For the 3rd in a
        // 28-day list, the top row is 1511 + 2 = 1513.
        when (listSize) {
            28 -> {
                dayScrollPosition = day28ScrollStartPosition + currentDayOfMonth - 1
            }
            29 -> {
                dayScrollPosition = day29ScrollStartPosition + currentDayOfMonth - 1
            }
            30 -> {
                dayScrollPosition = day30ScrollStartPosition + currentDayOfMonth - 1
            }
            31 -> {
                dayScrollPosition = day31ScrollStartPosition + currentDayOfMonth - 1
            }
        }
        // An offset of 0 places the row at the very top, so the row after it is the highlighted
        // one.
        layoutManager.scrollToPositionWithOffset(dayScrollPosition , 0)
        layoutManager.findViewByPosition(dayScrollPosition + 1)


        // A val copy lets the delayed lambda capture the value computed above.
        val finalDayScrollPosition = dayScrollPosition
        // The wait gives RecyclerView time to lay out rows after the jump; findViewByPosition
        // returns null for rows that are not laid out.
        Handler().postDelayed({
            // The dialog may have been dismissed during the delay, and requireView would throw
            // without a view.
            if (view != null && requireView().findViewById<RecyclerView>(R.id.recyclerViewDay) != null) {
                val layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerViewDay).layoutManager as LinearLayoutManager
                dayTextView = layoutManager.findViewByPosition(finalDayScrollPosition + 1)?.findViewById(R.id.tvItem)
                dayTextView?.setTextColor(Color.BLACK)
            }
        }, POST_DELAY_MS)

    }

    /**
     * Builds the three lists for the start date. Each gets its own LinearLayoutManager, an
     * adapter, an initial scroll position and its scroll listener, and the highlight is applied
     * after a delay.
     */
    private fun setAdapters(monthList: ArrayList<Int>, yearList: ArrayList<Int>) {
        var dayScrollStartPosition = 0
        val calendar = GregorianCalendar()

        // The first day list depends on the start month and whether the start year is a leap year.
        val BASE_LIST: ArrayList<Int> = if (calendar.isLeapYear(startYear)) {
            dayInMonthListLeapYear[startMonth]
        } else {
            dayInMonthListNonLeapYear[startMonth]
        }
        currentDayList = BASE_LIST

        // For 15 March this picks the 31-day list, so the start position is 1487 + 14 = 1501, and
        // row 1502 is highlighted.
        when (BASE_LIST.size) {
            28 -> {
                dayScrollStartPosition = day28ScrollStartPosition + dayScrollStartPositionDelay
            }
            29 -> {
                dayScrollStartPosition = day29ScrollStartPosition + dayScrollStartPositionDelay
            }
            30 -> {
                dayScrollStartPosition = day30ScrollStartPosition + dayScrollStartPositionDelay
            }
            31 -> {
                dayScrollStartPosition = day31ScrollStartPosition + dayScrollStartPositionDelay
            }
        }

        val context = activity as Context

        val dayLayoutManager = LinearLayoutManager(context)

        val monthLayoutManager = LinearLayoutManager(context)

        val yearLayoutManager = LinearLayoutManager(context)


        val dayAdapter = CalendarRecyclerAdapter(list = BASE_LIST, false)

        val monthAdapter = CalendarRecyclerAdapter(list = monthList, true)

        val yearAdapter = CalendarRecyclerAdapter(list = yearList, false)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewDay).layoutManager = dayLayoutManager

        requireView().findViewById<RecyclerView>(R.id.recyclerViewDay).adapter = dayAdapter

        requireView().findViewById<RecyclerView>(R.id.recyclerViewDay).layoutManager?.scrollToPosition(dayScrollStartPosition)

        // The listeners are added after the initial scrollToPosition, so that jump is not measured
        // as a user drag.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDay).addOnScrollListener(dayScrollListener)




        requireView().findViewById<RecyclerView>(R.id.recyclerViewMonth).layoutManager = monthLayoutManager

        requireView().findViewById<RecyclerView>(R.id.recyclerViewMonth).adapter = monthAdapter

        requireView().findViewById<RecyclerView>(R.id.recyclerViewMonth).layoutManager?.scrollToPosition(monthScrollStartPosition)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewMonth).addOnScrollListener(monthScrollListener)




        requireView().findViewById<RecyclerView>(R.id.recyclerViewYear).layoutManager = yearLayoutManager

        requireView().findViewById<RecyclerView>(R.id.recyclerViewYear).adapter = yearAdapter

        requireView().findViewById<RecyclerView>(R.id.recyclerViewYear).layoutManager?.scrollToPosition(yearScrollStartPosition)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewYear).addOnScrollListener(yearScrollListener)


        setBlackColorToTextInStart(dayScrollStartPosition, monthScrollStartPosition, yearScrollStartPosition)
    }

    /**
     * Each position given is the top row, so the row after it is looked up and coloured black. The
     * delay lets the initial scrolls lay out first.
     */
    private fun setBlackColorToTextInStart(dayScrollStartPosition: Int, monthScrollStartPosition: Int, yearScrollStartPosition: Int) {
        Handler().postDelayed({
            // The view may be gone if the dialog closed within the delay.
            if (view == null) return@postDelayed
            var layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerViewDay).layoutManager as LinearLayoutManager
            dayTextView = layoutManager.findViewByPosition(dayScrollStartPosition + 1)?.findViewById(R.id.tvItem)
            dayTextView?.setTextColor(Color.BLACK)

            layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerViewMonth).layoutManager as LinearLayoutManager
            monthTextView = layoutManager.findViewByPosition(monthScrollStartPosition + 1)?.findViewById(R.id.tvItem)
            monthTextView?.setTextColor(Color.BLACK)


            layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerViewYear).layoutManager as LinearLayoutManager
            yearTextView = layoutManager.findViewByPosition(yearScrollStartPosition + 1)?.findViewById(R.id.tvItem)
            yearTextView?.setTextColor(Color.BLACK)
        }, POST_DELAY_MS)
    }

    /**
     * Snaps the day list after each scroll and turns the snapped position into currentDayOfMonth,
     * using the current list's size and start position.
     */
    private val dayScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Both values are recorded when a drag begins and compared when scrolling stops; they span
        // any fling in between.
        var startYOffset = 0
        var draggingFirstCompleteVisiblePosition = 0
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // computeVerticalScrollOffset grows as the content moves up, so a negative
                    // offset means the user scrolled toward higher positions.
                    val offset = startYOffset - recyclerView.computeVerticalScrollOffset()
                    var positions = 0
                    val targetPosition: Int
                    // A move of more than half a row counts as at least one row. With 40 px rows,
                    // 15 px snaps back, 25 px moves one row (0 raised to 1), and 90 px moves two
                    // rows.
                    if (abs(offset) > itemHeight / 2) {
                        positions = (abs(offset) / itemHeight).toInt()
                        if (positions == 0) positions++
                    }
                    targetPosition = if (offset < 0) {
                        draggingFirstCompleteVisiblePosition + positions
                    } else {
                        draggingFirstCompleteVisiblePosition - positions
                    }
                    // This snaps the list so that the target row sits at the top, with the
                    // selection in the row below.
                    layoutManager.scrollToPositionWithOffset(targetPosition , 0)

                    val finalPosition = targetPosition

                    // The row may not be laid out yet right after the jump, in which case nothing
                    // is highlighted.
                    dayTextView = layoutManager.findViewByPosition(finalPosition + 1)?.findViewById(R.id.tvItem)
                    dayTextView?.setTextColor(Color.BLACK)


                    // If the list size matched none of the four cases it would fall back to 0, but
                    // the day tables only hold lists of 28 to 31.
                    val baseListSize: Int = if (currentDayList.size == 28) {
                        day28ScrollStartPosition
                    } else if (currentDayList.size == 29) {
                        day29ScrollStartPosition
                    } else if (currentDayList.size == 30) {
                        day30ScrollStartPosition
                    } else if (currentDayList.size == 31) {
                        day31ScrollStartPosition
                    } else {
                        0
                    }
                    if (finalPosition + 1 - baseListSize > 0) {
                        // Kotlin's % keeps the sign of the left operand, so only a positive
                        // distance from the start position can use it directly. With 31 days,
                        // start 1487 and selected row 1502, this gives 14 % 31 + 1 = 15, so day 15
                        // is selected.
                        currentDayOfMonth = (finalPosition - baseListSize) % currentDayList.size + 1
                    } else if (finalPosition + 1 - baseListSize < 0) {
                        // Here the distance is negative and % keeps that sign, so adding the size
                        // maps it into range. With 31 days, start 1487 and top row 1480: -6 % 31 =
                        // -6, and 31 - 6 = 25.
                        val d1: Int = (finalPosition + 1 - baseListSize) % currentDayList.size
                        val d2 = currentDayList.size
                        currentDayOfMonth = d2 + d1
                    } else {
                        // A distance of zero means the top row is base - 1, so the highlighted row
                        // is the base itself, which holds the last day; for example, 31.
                        currentDayOfMonth = currentDayList.size
                    }
                }
                // The starting row and offset are recorded, and the current highlight is dimmed
                // while the list moves.
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    draggingFirstCompleteVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    startYOffset = recyclerView.computeVerticalScrollOffset()
                    dayTextView?.setTextColor(resources.getColor(R.color.semitransparent))
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    dayTextView?.setTextColor(resources.getColor(R.color.semitransparent))
                }
                else -> {
                    Timber.tag("DatePickerFragment").e(" SCROLL_STATE else ")
                }
            }
        }

    }

    /**
     * Uses the same snapping as the day list. It then reads the month at the highlighted row,
     * switches currentDayList to that month's length for currentYear, and re-scrolls the day list
     * through updateDayListInAdapter.
     */
    private val monthScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        var startYOffset = 0
        var draggingFirstCompleteVisiblePosition = 0
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    val offset = startYOffset - recyclerView.computeVerticalScrollOffset()
                    Timber.tag("DatePickerFragment").e(" offset $offset ")
                    var positions = 0
                    val targetPosition: Int
                    if (abs(offset) > itemHeight / 2) {
                        positions = (abs(offset) / itemHeight).toInt()
                        if (positions == 0) positions ++
                        Timber.tag("DatePickerFragment").e(" positions $positions ")
                    }
                    targetPosition = if (offset < 0) {
                        draggingFirstCompleteVisiblePosition + positions
                    } else {
                        draggingFirstCompleteVisiblePosition - positions
                    }
                    layoutManager.scrollToPositionWithOffset(targetPosition, 0)

                    val finalPosition = targetPosition
                    monthTextView = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(finalPosition + 1)?.findViewById(R.id.tvItem)
                    monthTextView?.setTextColor(Color.BLACK)

                    val adapter = recyclerView.adapter as CalendarRecyclerAdapter
                    val calendar = GregorianCalendar()
                    // The value at the highlighted row is used directly as the 0-based month index
                    // into the day tables.
                    currentMonth = adapter.getItemText(finalPosition + 1)
                    if (calendar.isLeapYear(currentYear)) {
                        currentDayList = dayInMonthListLeapYear[currentMonth]
                    } else {
                        currentDayList = dayInMonthListNonLeapYear[currentMonth]
                    }
                    // This must run after currentMonth changes, because updateDayListInAdapter
                    // reads currentMonth and currentYear.
                    updateDayListInAdapter()

                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    draggingFirstCompleteVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    startYOffset = recyclerView.computeVerticalScrollOffset()
                    monthTextView?.setTextColor(resources.getColor(R.color.semitransparent))
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    monthTextView?.setTextColor(resources.getColor(R.color.semitransparent))
                }
                else -> {
                    Timber.tag("DatePickerFragment").e(" SCROLL_STATE else ")
                }
            }
        }
    }

    /**
     * Uses the same snapping as the month list. It then reads the year at the highlighted row and
     * rebuilds the day list, because a leap-year change alters February's length.
     */
    private val yearScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        var startYOffset = 0
        var draggingFirstCompleteVisiblePosition = 0
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    val offset = startYOffset - recyclerView.computeVerticalScrollOffset()
                    var positions = 0
                    val targetPosition: Int
                    if (abs(offset) > itemHeight / 2) {
                        positions = (abs(offset) / itemHeight).toInt()
                        if (positions == 0) positions ++
                    }
                    targetPosition = if (offset < 0) {
                        draggingFirstCompleteVisiblePosition + positions
                    } else {
                        draggingFirstCompleteVisiblePosition - positions
                    }
                    layoutManager.scrollToPositionWithOffset(targetPosition, 0)

                    val finalPosition = targetPosition
                    yearTextView = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(finalPosition + 1)?.findViewById(R.id.tvItem)
                    yearTextView?.setTextColor(Color.BLACK)

                    val adapter = recyclerView.adapter as CalendarRecyclerAdapter
                    currentYear = adapter.getItemText(finalPosition + 1)
                    val calendar = GregorianCalendar()
                    // Keeps currentMonth and only swaps the day list's leap-year variant. For
                    // example, switching February from a leap year to a non-leap year swaps 29
                    // days for 28.
                    currentDayList = if (calendar.isLeapYear(currentYear)) dayInMonthListLeapYear[currentMonth] else dayInMonthListNonLeapYear[currentMonth]
                    updateDayListInAdapter()
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    draggingFirstCompleteVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    startYOffset = recyclerView.computeVerticalScrollOffset()
                    yearTextView?.setTextColor(resources.getColor(R.color.semitransparent))
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    yearTextView?.setTextColor(resources.getColor(R.color.semitransparent))
                }
                else -> {
                    Timber.tag("DatePickerFragment").e(" SCROLL_STATE else ")
                }
            }
        }
    }


    interface OkButtonListener {
        fun dateIsSelected(calendar: GregorianCalendar)
    }

    class DateFlow {
        /**
         * The one extra buffer slot lets tryEmit from the OK click succeed without a waiting
         * collector, as long as the slot is free.
         */
        val flow = MutableSharedFlow<Pair<String, GregorianCalendar>>(extraBufferCapacity = 1)
    }

    companion object {
        /**
         * The delay before highlighting rows after a scroll jump, giving the lists time to lay
         * them out.
         */
        private const val POST_DELAY_MS = 100L
        const val DATE_KEY = "DATE_KEY"
        /**
         * This argument key carries the caller's field name, which is echoed back with the chosen
         * date so the caller can tell which field it belongs to.
         */
        const val DATE_FIELD_KEY = "DATE_FIELD_KEY"
        const val DATE_RESULT = "DATE_RESULT"

        /**
         * Puts the start date and field key into the arguments that calculationStartPositions and
         * the OK button read later.
         */
        fun newInstance(startCalendarDate: GregorianCalendar, key: String): DatePickerFragment {
            return DatePickerFragment().apply {
                arguments = bundleOf(DATE_KEY to startCalendarDate, DATE_FIELD_KEY to key)
            }
        }
    }

    /**
     * Scales dp by densityDpi over the 160 dpi baseline, so 10 dp at 480 dpi gives 30 px. It
     * returns 0 when there is no activity.
     */
    private fun dpToPx(dp: Float): Float {
        val metrics = activity?.resources?.displayMetrics
        return if (metrics != null) {
            dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        } else {
            0f
        }
    }
}
