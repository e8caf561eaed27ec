/*
 * Runs a screen that creates a check from a price and a phone number, which may be prefilled from
 * intent extras. On creation it attaches a phone input mask and wires the confirm and two close
 * buttons. It then lets initialize either submit at once or focus the first invalid field. Manual
 * submits validate the price first, then the phone through the same mask. While the screen is
 * resumed, keyboard events collapse or restore the description view, keeping its original size in
 * two fields between animations.
 */
package cards.baranka.presentation.activities

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import cards.baranka.R
import cards.baranka.data.dataModels.ApiResponseClientCards
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.UserInfo
import cards.baranka.data.server.TaxiApi
import cards.baranka.presentation.custom_views.FullscreenProgressView
import cards.baranka.presentation.custom_views.PriceEditText
import cards.baranka.presentation.utils.currency

import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class CassaActivity : AppCompatActivity() {

    companion object {
        /**
         * Non-breaking space, stripped by clearPrice along with ordinary spaces.
         */
        private const val EMPTY_SPACE = "\u00A0"
        const val PRICE = "PRICE"
        const val PHONE = "PHONE"
        /**
         * Braced characters are kept in the extracted value and each 0 is a required digit, so a
         * complete value is "+7" plus ten digits, 12 characters, matching isPhoneValid.
         */
        private const val PHONE_MASK = "{+7} ([000]) [000]-[00]-[00]"
        /**
         * Normalises a displayed price for parsing, e.g. "1 234,50" becomes "1234.50"; the
         * currency character is removed too.
         */
        fun clearPrice(price: String) = price
                .replace(",", ".")
                .replace(" ", "")
                .replace(currency.toString(), "")
                .replace(EMPTY_SPACE, "")
    }

    private var cardsRepository: CardsRepository? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cassa)

        // Приводим номер телефона к нужному формату
        val phone = findViewById<EditText>(R.id.cassa_create_check_phone)
        // One listener serves as both text watcher and focus listener, so the mask formats while
        // typing and on focus changes.
        val listener = MaskedTextChangedListener(PHONE_MASK, phone)
        phone.addTextChangedListener(listener)
        phone.onFocusChangeListener = listener

        findViewById<FrameLayout>(R.id.cassa_create_check_ok_button).setOnClickListener {
            createCheck()
        }

        findViewById<FrameLayout>(R.id.cassa_check_close_button).setOnClickListener {
            finish()
        }

        findViewById<FrameLayout>(R.id.cassa_create_check_close_button).setOnClickListener {
            finish()
        }

        // Если пришли данные в интенте, закидываем в соответствующие поля
        intent.extras?.let { initialize(it) }
    }

    /**
     * Assigned in onResume and released in onPause, so onPause relies on onResume having run
     * first.
     */
    private lateinit var unregistrar: Unregistrar
    override fun onResume() {
        super.onResume()
        unregistrar = KeyboardVisibilityEvent.registerEventListener(this) { isOpen ->
            if (isOpen) {
                // hideUp returns the size measured before collapsing; it is saved so appearDown
                // can restore it. If the keyboard closes before ever opening, both saved values
                // are still 0.
                val (height, topMargin) = hideUp(findViewById(R.id.cassa_create_check_description))
                descriptionHeight = height
                descriptionTopMarginHeight = topMargin
            } else appearDown(findViewById(R.id.cassa_create_check_description),
                    descriptionHeight, descriptionTopMarginHeight)
        }
    }

    override fun onPause() {
        super.onPause()
        unregistrar.unregister()
    }

    private var descriptionHeight = 0
    private var descriptionTopMarginHeight = 0

    private fun initialize(extra: Bundle) {
        // A missing extra becomes "", which isPriceValid rejects.
        val price = clearPrice(extra.getString(PRICE) ?: "")
        findViewById<PriceEditText>(R.id.cassa_create_check_price).setText(price)
        val phone = extra.getString(PHONE) ?: ""
        findViewById<EditText>(R.id.cassa_create_check_phone).setText(phone)

        // Validity is checked on the raw extra strings, so the phone must already look like
        // "+79991234567" to submit without user input.
        if (isPriceValid(price) && isPhoneValid(phone)) createCheck(price, phone)
        else {

            // If the price passes, the phone is the failing field and gets focus; otherwise the
            // price field does.
            val toRequest = if (isPriceValid(price)) findViewById<EditText>(R.id.cassa_create_check_phone)
            else findViewById<PriceEditText>(R.id.cassa_create_check_price)

            requestKeyboard(toRequest)
        }
    }

    /**
     * Finds a card by name, first in the cached UserInfo.clientCards and otherwise through a
     * server request. getCard answers at once when the card is known, otherwise it queues the
     * callback.
     */
    inner class CardsRepository(private val searchName: String) {

        var inProgress = false
        val callbacks = mutableListOf<(ApiResponseClientCards.CardInfo?) -> Unit>()

        var card: ApiResponseClientCards.CardInfo? = null

        fun getCard(callback: (ApiResponseClientCards.CardInfo?) -> Unit) {
            if (card != null) callback(card) else {
                callbacks.add(callback)

                if (!inProgress)
                    requestCards()
            }
        }

        private fun requestCards() {
            // Set before the request so that getCard calls made while waiting only queue and start
            // no second request.
            inProgress = true
            findViewById<FullscreenProgressView>(R.id.cassa_loading).visibility = View.VISIBLE
            TaxiApi.getBDriverBalances(UserInfo.phone, DeviceInfo.deviceId, CardsRequestCallback(this))
        }

        /**
         * Only the first card with a matching name is returned; an empty list gives null.
         */
        fun findCard(list: List<ApiResponseClientCards.CardInfo>) = list.firstOrNull { it.name == searchName }

        /**
         * Placed after the property initializers, which run in order, so the card found here is
         * not reset by card's own null initializer.
         */
        init {
            card = findCard(UserInfo.clientCards ?: listOf())
            if (card == null) requestCards()
        }
    }

    /**
     * The phone is checked only once the price passes, so at most one field shakes per tap.
     */
    private fun createCheck() {
        val price = clearPrice(findViewById<PriceEditText>(R.id.cassa_create_check_price)
                .text.toString())
        if (!isPriceValid(price)) shake(findViewById<PriceEditText>(R.id.cassa_create_check_price))
        else {

            val result = formatPhone(findViewById<EditText>(R.id.cassa_create_check_phone)
                    .text.toString())

            // complete is true only when every mask digit is filled; extractedValue then keeps the
            // "+7" prefix.
            if (!result.complete) shake(findViewById<EditText>(R.id.cassa_create_check_phone))
            else createCheck(price, result.extractedValue)
        }
    }

    private fun createCheck(price: String, phone: String) {
        hideKeyboard()
        // The callback may run now or later, once the card has been fetched.
        cardsRepository?.getCard { card ->
            if (card == null) return@getCard //todo: Скорее всего, здесь надо писать ошибку?

            findViewById<FullscreenProgressView>(R.id.cassa_loading).visibility = View.VISIBLE
            TaxiApi.createBClientCheck(UserInfo.phone, DeviceInfo.deviceId,
                    card.id, price, phone,
                    CreateCheckCallback(this))
        }
    }

    /**
     * Caret at the end and autocomplete off, so the mask adds no characters beyond what was typed.
     */
    private fun formatPhone(value: String) =
            Mask(PHONE_MASK).apply(CaretString(value, value.length), false)

    /**
     * Unparseable text maps to -1.0: "" and "abc" fail, "0" passes, "-5" fails.
     */
    private fun isPriceValid(price: String) = 0.0 <= (price.toDoubleOrNull() ?: -1.0)
    private fun isPhoneValid(phone: String) = phone.length == 12 && phone.startsWith("+7")

    /**
     * Returns whatever the call yields or Unit from the empty catch, hence Any?. Falls back to a
     * new View when nothing has focus.
     */
    private fun hideKeyboard(): Any? = try {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow((currentFocus ?: View(this))
                        .windowToken, 0)
    } catch (e: Exception) {
    }

    private fun requestKeyboard(view: View) {
        view.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    private fun shake(view: View) {
        // Moves between -10 and +10 pixels on x; with repeatCount 2 in reverse mode it plays three
        // 30 ms passes, about 90 ms.
        view.startAnimation(TranslateAnimation(-10f, +10f, 0f, 0f).apply {
            repeatCount = 2
            repeatMode = Animation.REVERSE
            duration = 30
        })
    }

    private fun hideUp(view: View): Pair<Int, Int> {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val initTopMargin = layoutParams.topMargin
        val initHeight = view.height

        // Progress goes from 1 to 0; e.g. height 200 and margin 16 are 100 and 8 at 0.5. Height
        // becomes an explicit pixel value from then on.
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                val progress = it.animatedValue as Float
                layoutParams.topMargin = (progress * initTopMargin).toInt()
                layoutParams.height = (progress * initHeight).toInt()
                view.requestLayout()
            }
            duration = 300
        }.start()

        // Pair order is height, then top margin, matching the destructuring in onResume.
        return initHeight to initTopMargin
    }

    private fun appearDown(view: View, height: Int, topMargin: Int) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams

        // Mirror of hideUp, growing from 0 back to the saved height and margin.
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val progress = it.animatedValue as Float
                layoutParams.topMargin = (progress * topMargin).toInt()
                layoutParams.height = (progress * height).toInt()
                view.requestLayout()
            }
            duration = 300
        }.start()
    }
}
