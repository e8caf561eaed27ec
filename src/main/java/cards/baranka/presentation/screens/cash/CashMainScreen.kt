/*
 * Fragment screen where the user picks one of their cards, enters a client phone number and an
 * amount, and requests a client check from TaxiApi. On view creation it trims the back stack and
 * loads the cards asynchronously into a horizontal strip. It fills cardIdList in the same order,
 * so curCardIdx selects the card id sent with the request. Two text watchers rewrite their fields
 * as the user types: one masks the phone digits and places the cursor, the other keeps a number
 * with at most two decimals followed by the currency. onStart empties both fields each time the
 * screen starts.
 */
package cards.baranka.presentation.screens.cash

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import cards.baranka.R
import cards.baranka.data.callbacks.ICallbackClientCards
import cards.baranka.data.dataModels.ApiResponseClientCards
import cards.baranka.data.dataModels.Country
import cards.baranka.data.local.AppPage
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.UserInfo
import cards.baranka.data.server.TaxiApi
import cards.baranka.framework.extensions.toast
import cards.baranka.presentation.activities.OnlineCashActivity
import cards.baranka.presentation.screens.Screen
import cards.baranka.presentation.utils.getCurrency
import cards.baranka.utility.CardOnlineCashView

import kotlinx.android.synthetic.main.fragment_cash_main.*

import timber.log.Timber

class CashMainScreen : Screen() {

    /**
     * Position in cardIdList of the card used when the check is requested; if no id exists at this
     * position the check button does nothing.
     */
    var curCardIdx = 0
    /**
     * Only maxLength of this country is read here: the check button and the editor action require
     * exactly that many phone digits, and the phone mask clamps the digit count to it.
     */
    var curCountry = Country(0, "Россия", "7", 10, 5)
    /**
     * Card ids in the order of the last successful card response, the same order in which
     * createCards builds the card views.
     */
    var cardIdList = ArrayList<String>()
    /**
     * Digits-only phone number, set when the check button is pressed.
     */
    var clientPhone = ""
    /**
     * Null until the first card response, then reused: later responses clear it and rebuild its
     * contents.
     */
    private var cardViews: MutableList<CardOnlineCashView>? = null

    /**
     * Rebuilds the phone field from its digits on every edit, with the digits in the field and the
     * parentheses in phoneHint. The cursor is placed from a lookup table indexed by how many
     * digits precede the edit.
     */
    private val phoneWatcher: TextWatcher = object : TextWatcher {
        private var oldPhone: String? = null
        private var oldLen = 0
        // Records the length and digit string before the edit so onTextChanged can tell whether a
        // digit or only a separator was removed.
        override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, after: Int) {
            oldLen = s.length
            oldPhone = s.toString().replace("[^0-9]".toRegex(), "")
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val phoneNum: String
            var phoneText = ""
            val config = resources.configuration
            val width = config.screenWidthDp
            val dm = lifecycleActivity?.getResources()?.getDisplayMetrics()
            val lw = dm?.let { it.heightPixels.toFloat() * it.density }
            val deleteSelectionPosition: IntArray
            val typeSelectionPosition: IntArray
            var hint: String
            val g: String
            // Screens narrower than 330dp get the compact separator and their own cursor tables.
            // Each position array is indexed by the digit count before the edit and gives the
            // cursor offset in the rebuilt text.
            if (width < 330) { // узкие экраны
                deleteSelectionPosition = intArrayOf(0, 0, 1, 3, 6, 6, 9, 9, 11, 13, 14, 15,
                    15
                )
                typeSelectionPosition = intArrayOf(1, 2, 3, 6, 8, 9, 11, 12, 14, 15, 15, 16)
                hint = narrowScreenHint
                g = "-"
            } else { // широкие экраны
                deleteSelectionPosition = intArrayOf(0, 0, 1, 3, 6, 6, 9, 10, 11, 15, 16, 17,
                    18
                )
                typeSelectionPosition = intArrayOf(1, 2, 3, 6, 8, 11, 13, 14, 18, 19, 19, 20)
                hint = wideScreenHint
                g = " - "
            }
            val curLen = s.toString().length

            // цифры телефона
            phoneNum = if (curLen != 0) s.toString().replace("[^0-9]".toRegex(), "") else ""
            var phoneLen = phoneNum.length
            // количество цифр до позиции изменения
            var selContainsNumbers = (0..Math.min(start, s.length - 1))
                .count { Character.isDigit(s[it]) }

            // стёрт разделитель — убираем последнюю цифру
            if (curLen < oldLen && phoneNum.length == oldPhone!!.length) {
                // Example: deleting the '-' in ' 916   123-4' shortens the text but keeps 7
                // digits, so the digit after it is dropped too and ' 916   123-' with six digits
                // results.
                phoneLen--
            } else if (curLen < oldLen && phoneNum.length < oldPhone!!.length) {
                // стёрта цифра
                selContainsNumbers++
            }
            // Clamping keeps extra typed or pasted digits out of the branches that slice by
            // phoneLen.
            if (phoneLen > curCountry.maxLength) phoneLen = curCountry.maxLength
            // Worked layout with the narrow separator: 2 digits give ' 91', 3 give ' 916  ', 5
            // give ' 916   12', 7 give ' 916   123-4', 10 give ' 916   123-45-67'. From 3 digits
            // on the hint becomes '(916)', and with no digits the field stays empty and the hint
            // keeps the full mask.
            if (phoneLen == 0) {
                // номер пуст — маска остаётся прежней
            } else if (phoneLen < 3) {
                hint = "("
                phoneText = " " + phoneNum.substring(0, phoneLen)
            } else if (phoneLen == 3)  {
                hint = "(" + "$phoneNum" + ")"
                phoneText = " $phoneNum  "
            } else if (phoneLen < 6) {
                hint = "(" + phoneNum.substring(0, 3) + ")"
                phoneText = " " + phoneNum.substring(0, 3) + "   " + phoneNum.substring(3, phoneLen)
            } else if (phoneLen >= 9) {
                if (phoneLen < 11) {
                    hint = "(" + phoneNum.substring(0, 3) + ")"
                    phoneText = " " + phoneNum.substring(0, 3) + "   " + phoneNum.substring(3, 6) +
                            g + phoneNum.substring(6, 8) + g + phoneNum.substring(8, phoneLen)
                } else {
                    hint = "(" + phoneNum.substring(0, 3) + ")"
                    phoneText = " " + phoneNum.substring(0, 3) + "   " + phoneNum.substring(3, 6) +
                            g + phoneNum.substring(6, 8) + g + phoneNum.substring(8, 10)
                }
            } else {
                hint = "(" + phoneNum.substring(0, 3) + ")"
                phoneText = " " + phoneNum.substring(0, 3) +
                        "   " + phoneNum.substring(3, 6) + g + phoneNum.substring(6, phoneLen)
            }

            // The hint is rewritten only when it changes. With no digits it shows the full mask;
            // otherwise characters 1 to 3 of the hint are made transparent, so for '(916)' only
            // the parentheses stay visible. Errors from span setup are swallowed and leave the old
            // hint.
            if (hint != phoneHint.getText().toString()) {
                if (phoneText.isEmpty()) {
                    phoneHint.setText(hint)
                } else {
                    // рисуем разноцветную маску
                    try {
                        val spannableString = SpannableString(hint)
                        spannableString.setSpan(
                            ForegroundColorSpan(Color.TRANSPARENT), 1,
                            if (hint.length > 3) 4 else hint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        phoneHint.setText(spannableString, TextView.BufferType.SPANNABLE)
                    } catch (e: Exception) {
                    }
                }
            }

            // устанавливаем маску
            if (phoneText != phoneNumber.getText().toString()) {
                // The watcher detaches itself while writing the formatted text, otherwise setText
                // would re-enter onTextChanged. The cursor comes from deleteSelectionPosition when
                // the result is shorter than before the edit, from typeSelectionPosition
                // otherwise, and is 0 when no digits remain.
                phoneNumber.removeTextChangedListener(this)
                phoneNumber.setText(phoneText)
                phoneNumber.setSelection(if (phoneNum.isNotEmpty()) {
                    if (phoneText.length < oldLen) {
                        deleteSelectionPosition[selContainsNumbers]
                    } else {
                        typeSelectionPosition[selContainsNumbers]
                    }
                } else 0)

                phoneNumber.addTextChangedListener(this)
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * Initial mask for screens under 330dp wide, shown again whenever the field holds no digits.
     */
    private val narrowScreenHint = "(____) ___-__-__"

    /**
     * Mask for wider screens, matching the spaced ' - ' separator the watcher writes there.
     */
    private val wideScreenHint = "(____) ___ - __ - __"

    /**
     * Keeps the amount as a number followed by a space and the currency, with the cursor before
     * the space; an edit that leaves more than two decimals is rejected by restoring the previous
     * value.
     */
    private val amountTextWatcher: TextWatcher = object : TextWatcher {
        var position = 0
        // Set before the watcher's own setText, so the nested afterTextChanged call it triggers
        // only resets the flag and returns.
        var textChangeFromCode: Boolean = false
        var oldText: String = ""
        var oldTextWithOutR: String = ""
        var changedOldTextWithOutR: String = ""
        var newText: String = ""
        var newTextWithOutR = ""
        val currency: CharSequence = getCurrency()
        // Saves the value before the edit, with values that count as empty normalised to an empty
        // string, for use when a new value has too many decimals.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            oldText = s.toString()
            // Only the part before the first space is the number; the rest is the currency suffix.
            oldTextWithOutR = oldText.split(" ").get(0)
            changedOldTextWithOutR = if (oldTextWithOutR == ""
                || oldTextWithOutR == "0"
                || oldTextWithOutR == "."
                || oldTextWithOutR == "_"
                || oldTextWithOutR == " "
                || oldTextWithOutR == ","
                || oldTextWithOutR == " $currency"
                || oldTextWithOutR == currency) "" else {
                    oldTextWithOutR
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(p0: Editable?) {
            if (textChangeFromCode) {
                textChangeFromCode = false
                return
            }
            textChangeFromCode = true
            newText = p0.toString()
            newTextWithOutR = newText.split(" ").get(0)
            if (newTextWithOutR == ""
                || newTextWithOutR == "0"
                || newTextWithOutR == "."
                || newTextWithOutR == "_"
                || newTextWithOutR == " "
                || newTextWithOutR == ","
                || newTextWithOutR == " $currency"
                || newTextWithOutR == currency) {
                newTextWithOutR = ""
            }
            // Example: typing 5 into an empty field gives '5' followed by a space and the
            // currency, cursor at 1. Typing a third decimal into '12.34' restores '12.34' with the
            // cursor at 5.
            if (newTextWithOutR == "") {
                amountText.setText(newTextWithOutR)
                amountText.setSelection(0)
            } else {
                var temp = newTextWithOutR
                val digits = newTextWithOutR.split(".")
                if (digits.size > 1) {
                    val digitsAfterDot = digits.get(1)
                    if (digitsAfterDot.length > 2) {
                        newTextWithOutR = changedOldTextWithOutR
                        temp = newTextWithOutR
                    }
                }
                position = newTextWithOutR.length
                // position is 0 here only when a rejected edit restores an empty previous value,
                // which is then shown without the currency.
                if (position != 0) temp = "$temp $currency"
                amountText.setText(temp)
                amountText.setSelection(position)
            }
        }

    }

    companion object {
        /**
         * Each call builds a new screen; the lock only serialises callers.
         */
        @Synchronized
        fun getInstance(): CashMainScreen {
            return CashMainScreen()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_cash_main, container, false)
    }

    /**
     * Wires the screen in order: the back stack is trimmed and the toolbar set, the watchers and
     * buttons attached, the cards requested, and the phone hint set to the mask for the current
     * width.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cleanBackStack()
        var activity: OnlineCashActivity? = lifecycleActivity as OnlineCashActivity?
        val title = getTitleFromAppPage(AppPage.CASHBOX)
        activity?.setToolbarTitle(title)
        activity?.setMenuHeaderVisibility(true)

        setPhoneNumberWatcher()

        // Cards arrive asynchronously. Until then cardIdList may be empty, and the check button
        // returns without a request.
        getCards()

        buttonGetCheck.setEnabled(true)
        // Checks run in order: a non-empty amount, then exactly maxLength phone digits, then a
        // card id at curCardIdx. The button is disabled just before the request is sent, so
        // further taps do nothing until something enables it again.
        buttonGetCheck.setOnClickListener {
            clientPhone = phoneNumber.text.toString().replace("[^0-9]".toRegex(), "")
            // The amount sent is the numeric part before the currency suffix, as kept by
            // amountTextWatcher.
            val amountWithOutR = amountText.text.toString().split(" ").get(0)
            if (amountWithOutR == "" || amountWithOutR == " ") {
                lifecycleActivity?.let { activity ->
                    toast(activity, resources.getString(R.string.inter_amount))
                }
                return@setOnClickListener
            }
            if (clientPhone.length == curCountry.maxLength) {
                val cardId = cardIdList.getOrNull(curCardIdx) ?: return@setOnClickListener
                buttonGetCheck.setEnabled(false)
                TaxiApi.createBClientCheck(UserInfo.phone, DeviceInfo.deviceId, cardId, amountWithOutR, clientPhone,
                    ClientCheckCallback(this))
            } else {
                lifecycleActivity?.let { activity ->
                    toast(activity, resources.getString(R.string.inter_phone_number))
                }
                return@setOnClickListener
            }
        }

        amountText.addTextChangedListener(amountTextWatcher)

        // Opens the check list in place of this screen and passes this screen's type ordinal. The
        // transaction goes onto the back stack, so Back returns here.
        buttonReadAll.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val transaction: FragmentTransaction? = lifecycleActivity?.supportFragmentManager?.beginTransaction()
                transaction?.replace(
                    R.id.onlineCashFragmentContainer,
                    CashCheckListScreen.getInstance(OnlineCashActivity.FragmentType.CASH_MAIN_SCREEN.ordinal)
                )
                transaction?.addToBackStack(null)
                transaction?.commit()
            }
        })

        // Same 330dp threshold as the phone watcher, so the initial mask matches the separators it
        // will write.
        val config = resources.configuration
        val width = config.screenWidthDp
        if (width < 330) {
            phoneHint.setText(narrowScreenHint)
        } else {
            phoneHint.setText(wideScreenHint)
        }
    }

    /**
     * Runs each time the screen starts, so the fields are emptied also when returning from the
     * check list; clearing them fires both watchers, which leave the fields empty.
     */
    override fun onStart() {
        super.onStart()
        clearEditTextViews()
    }

    private fun setPhoneNumberWatcher() {

        phoneNumber.addTextChangedListener(phoneWatcher)
        // Done, Next and Send close the keyboard and drop focus only when the number is complete;
        // returning false then lets the default action handling run as well. Returning true in
        // every other case consumes the action, so the keyboard stays open.
        phoneNumber.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                val len = phoneNumber.text.toString().replace("[^0-9]".toRegex(), "").length
                if ((len == curCountry.maxLength)
                    && ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)
                            || (actionId == EditorInfo.IME_ACTION_SEND))) {
                    hideKeyboard()
                    phoneNumber.clearFocus()
                    return false // убираем курсор
                } else {
                    return true
                }
            }
        })

    }

    private fun clearEditTextViews() {
        amountText.text.clear()
        phoneNumber.text.clear()
    }

    /**
     * Success is ignored once the fragment's view is gone, because createCards touches views.
     * Error and failure leave the previous cards and ids in place.
     */
    private fun getCards() {
        Timber.tag("CashMainScreen").e(" getCards ")
        TaxiApi.getBDriverBalances(
            UserInfo.phone,
            DeviceInfo.deviceId,
            object : ICallbackClientCards {
                override fun Success(cardInfo: List<ApiResponseClientCards.CardInfo>) {
                    if (this@CashMainScreen.view == null) return
                    createCards(cardInfo)
                    cardIdList.clear()
                    for (item in cardInfo) {
                        cardIdList.add(item.id)
                    }
                }

                // ошибки загрузки карт не обрабатываются
                override fun error(t: Throwable) {
                }

                override fun fail(message: String) {
                }
            })
    }

    /**
     * Sizes each card to the screen width minus 20dp on each side and gives the touch listener the
     * total strip width. Example: if 20dp is 60px on a 1080px screen, a card is 960px and each
     * slot is 990px with the 10dp gap, so three cards make a 120 + 3·990 = 3090px strip.
     */
    private fun createCards(cardInfo: List<ApiResponseClientCards.CardInfo>) {
        val activity: FragmentActivity = lifecycleActivity ?: return
        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val count = cardInfo.size
        val dp20px: Int = dpToPx(20.0f).toInt()
        var width = size.x
        width -= 2 * dp20px
        val dp10px: Int = dpToPx(10.0f).toInt()
        val layoutWidth: Int = width + dp10px
        val viewWidth: Int = (2 * dp20px) + (layoutWidth * cardInfo.size)
        scrollCards.setOnTouchListener(
            CardsTouchListener(
                this,
                size.x,
                size,
                dp20px,
                width,
                viewWidth,
                count
            )
        )
        // create new Card Views from api response
        if (cardViews == null) {
            // Repeated responses replace the old card views instead of appending to them.
            cardViews = ArrayList<CardOnlineCashView>(count)
        } else {
            cardViews?.clear()
            layoutCards.removeAllViews()
        }

        // Views are inflated with attachToRoot false and added explicitly; each card gets its
        // index and the total count.
        for (i in cardInfo.indices) {
            val view: View = LayoutInflater.from(activity).inflate(
                R.layout.header_card_online_cash,
                layoutCards,
                false
            )
            cardViews?.add(
                CardOnlineCashView(
                    view, cardInfo[i], width, i, cardInfo.size,

                    )
            )
            layoutCards.addView(view)
        }
    }

    /**
     * Pops all entries but the bottom one. popBackStack is asynchronous, so the count is read once
     * and that many pops are queued; for example, 3 entries give 2 pops.
     */
    private fun cleanBackStack() {
        var fragmentManager: FragmentManager? = lifecycleActivity?.supportFragmentManager
        if (fragmentManager != null) {
            for (i in 1 until fragmentManager.backStackEntryCount) {
                fragmentManager.popBackStack()
            }
        }
    }

    /**
     * show and hide toggle the root layout; hide uses GONE so the screen takes no space, and
     * isCurrentScreenVisible reports true only for VISIBLE.
     */
    override fun show() {
        rootLayout.visibility = View.VISIBLE
    }

    override fun hide() {
        rootLayout.visibility = View.GONE
    }

    override fun isCurrentScreenVisible(): Boolean {
        return rootLayout.visibility == View.VISIBLE
    }
}
