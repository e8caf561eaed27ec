/*
 * Builds a phone number field with a country flag icon and a reset icon. Typed text goes through a
 * mask made from the country's example mobile number. The mask reports each number to
 * setPhoneNumberWithCorrectCountry, which detects the country from the number, switches country
 * and mask when needed, then hands off to applyPhoneNumber. applyPhoneNumber validates the number,
 * reports it and writes it back to the field. The phoneNumber and country fields are shared by all
 * these steps, and no mask exists until a country has been set, either by setCountry or by focus.
 */
package ru.zalsavel.component.phone_number_input

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

import cards.baranka.R

import phonenumber.PhoneNumberHelper
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy

import extensions.hideSoftKeyBoard
import extensions.setTextKeepingCursor as setCursoredText

import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import ru.selvotec.component.phone_number_input.showError

import mask.AvatarAccessoryLookup

import cards.baranka.databinding.ComponentPhoneNumberInputBinding as PhoneNumberInputBinding

import ru.zalsavel.component.phone_number_input.model.PhoneNumberCountry

class PhoneNumberInput(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    private val phoneNumberHelper = PhoneNumberHelper(context)
    /**
     * The last number applied, or null before the first one; country stays null until set.
     */
    private var phoneNumber: String? = null
    private var country: PhoneNumberCountry? = null

    /**
     * Assigned in init; bindingNotNull throws IllegalStateException if read while it is still
     * null.
     */
    private val binding: PhoneNumberInputBinding?
    private val bindingNotNull: PhoneNumberInputBinding
        get() = binding ?: throw IllegalStateException("binding can not be null")

    /**
     * Kept so that setCountry can detach the old mask before attaching a new one.
     */
    private var maskListener: AvatarAccessoryLookup? = null
    private var onPhoneNumberChangeListener: ((Boolean, String) -> Unit)? = null
    private var onPhoneCountryChangeListener: ((PhoneNumberCountry) -> Unit)? = null

    init {
        binding = PhoneNumberInputBinding.inflate(LayoutInflater.from(context), this, true)

        // Tapping the flag icon only hides the keyboard, and only while the field has focus.
        bindingNotNull.tilPhoneNumberInput.setStartIconOnClickListener {
            if (bindingNotNull.etPhoneNumberInput.isFocused) {
                bindingNotNull.etPhoneNumberInput.hideSoftKeyBoard()
            }
        }

        // Resets the text to the helper's number for the current country, or clears it when there
        // is no country.
        bindingNotNull.tilPhoneNumberInput.setEndIconOnClickListener {
            bindingNotNull.etPhoneNumberInput.setText(
                country?.let {
                    phoneNumberHelper.getPhoneNumber(it)
                } ?: ""
            )
        }
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val result = super.requestFocus(direction, previouslyFocusedRect)
        // The keyboard is hidden even when focus is gained, so focusing the whole view never
        // raises it.
        bindingNotNull.etPhoneNumberInput.hideSoftKeyBoard()
        return result
    }

    /** Focuses the number field; with no country yet, it starts with the wallet's default one and its prefix. */
    fun focus() {
        if (country == null) setCountryWithCorrectPhoneNumber(PhoneNumberCountry.RUSSIA)
        bindingNotNull.etPhoneNumberInput.requestFocus()
    }

    fun updateEndIcon() {
        bindingNotNull.tilPhoneNumberInput.isEndIconVisible =
            if (bindingNotNull.etPhoneNumberInput.isFocused && phoneNumber.orEmpty().any {
                    !it.isDigit()
                } && getCleanedPhoneNumber().isEmpty()) {
                true
            } else {
                getCleanedPhoneNumber().isNotEmpty() &&
                        getCleanedPhoneNumber() != country?.let {
                    phoneNumberHelper.getPhoneNumber(it)
                } && bindingNotNull.etPhoneNumberInput.isFocused
            }
    }

    fun setCountry(country: PhoneNumberCountry) {
        // The same country returns early, so neither the listener nor the mask is rebuilt.
        if (this.country == country) {
            return
        }
        this.country = country
        onPhoneCountryChangeListener?.invoke(country)

        val phoneNumberUtil = phoneNumberHelper.phoneNumberUtil
        // A failed lookup or format leaves an empty example, and so an empty mask.
        val exampleNumber = try {
            phoneNumberUtil.getExampleNumberForType(
                country.regionCode,
                PhoneNumberUtil.PhoneNumberType.MOBILE
            )
        } catch (e: Exception) {
            null
        }
        val formattedExampleNumber = exampleNumber?.let {
            try {
                phoneNumberUtil.format(it, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            } catch (e: Exception) {
                null
            }
        }.orEmpty()
        // Every digit group of the example number becomes a mask block of digit placeholders
        val phoneMask = Regex("\\d").replace(
            Regex("(\\d+)").replace(formattedExampleNumber, "[\$0]"),
            "0"
        )
        // The flag is decoded and scaled to the icon_24 size.
        bindingNotNull.tilPhoneNumberInput.startIconDrawable =
            getScaledIcon(country.icon, R.dimen.icon_24)
        val editText = bindingNotNull.etPhoneNumberInput
        // Only one mask may format the field, so the previous one is removed first.
        editText.removeTextChangedListener(maskListener)
        val affinityCalculationStrategy = AffinityCalculationStrategy.WHOLE_STRING

        maskListener = AvatarAccessoryLookup(
            phoneMask,
            editText,
            this,
            affinityCalculationStrategy,
        ) {
            setPhoneNumberWithCorrectCountry(it)
        }
        editText.addTextChangedListener(maskListener)
        // The same mask also takes the field's focus events, replacing any earlier focus listener.
        editText.onFocusChangeListener = maskListener
    }

    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        // Also enables or disables the inner field, so its input follows the view's state.
        bindingNotNull.etPhoneNumberInput.isEnabled = isEnabled
    }

    fun setHint(hint: Int) {
        bindingNotNull.tilPhoneNumberInput.setHint(hint)
    }

    fun setError(error: CharSequence) {
        bindingNotNull.tilPhoneNumberInput.showError(error)
    }

    fun setOnPhoneCountryChangeListener(listener: ((PhoneNumberCountry) -> Unit)?) {
        this.onPhoneCountryChangeListener = listener
    }

    fun setOnPhoneNumberChangeListener(listener: ((Boolean, String) -> Unit)?) {
        this.onPhoneNumberChangeListener = listener
    }

    private fun setPhoneNumberWithCorrectCountry(phone: String) {
        val phoneCountry = phoneNumberHelper.getCountry(phone)
        // A reload is needed only when a country is detected and it differs from the current one;
        // setCountry runs first so the new mask exists before the text is written.
        var needReloadState = country != phoneCountry && phoneCountry != null
        phoneCountry?.let(::setCountry)
        applyPhoneNumber(phone, needReloadState)
    }

    private fun setCountryWithCorrectPhoneNumber(country: PhoneNumberCountry?) {
        // The current number is kept if it already belongs to the target country; otherwise the
        // helper's number for that country is used.
        val phone = if (phoneNumber?.let { phoneNumberHelper.getCountry(it) } == country) {
            phoneNumber
        } else {
            phoneNumberHelper.getPhoneNumber(country)
        }
        val needReloadState = this.country != country && country != null
        country?.let(::setCountry)
        phone?.let { applyPhoneNumber(it, needReloadState) }
    }

    fun applyPhoneNumber(phone: String, needReloadState: Boolean) {
        // An unchanged number returns at once, with no validation, listener call or text write.
        if (this.phoneNumber != phone) {
            this.phoneNumber = phone

            // Parsing with no default region accepts only numbers in international form; a parse
            // failure or a missing country counts as invalid.
            val phoneIsValid = country?.let { country ->
                try {
                    val phoneNumberUtil = phoneNumberHelper.phoneNumberUtil
                    phoneNumberUtil.isValidNumberForRegion(
                        phoneNumberUtil.parse(phone, null),
                        country.regionCode
                    )
                } catch (e: NumberParseException) {
                    false
                }
            } ?: false

            // Listeners receive the number before it is written into the field.
            onPhoneNumberChangeListener?.invoke(phoneIsValid, phone)

            // After a country switch, the text is replaced outright; otherwise it is written with
            // the cursor kept in place.
            if (needReloadState) {
                bindingNotNull.etPhoneNumberInput.setText(phone)
            } else {
                bindingNotNull.etPhoneNumberInput.setCursoredText(phone)
            }
        }
    }

    /**
     * Digits only, so "+1 (234)" gives "1234"; null gives "".
     */
    private fun getCleanedPhoneNumber(): String = phoneNumber?.filter {
        it.isDigit()
    } ?: ""

    /**
     * Scales the bitmap to a square whose side is the dimension in pixels truncated to an integer,
     * without filtering.
     */
    private fun getScaledIcon(@DrawableRes icon: Int, @DimenRes size: Int) =
        BitmapDrawable(
            context.resources,
            Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(context.resources, icon),
                context.resources.getDimension(size).toInt(),
                context.resources.getDimension(size).toInt(),
                false,
            ),
        )
}
