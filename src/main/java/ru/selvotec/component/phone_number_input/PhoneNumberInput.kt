/*
 * A phone field whose mask and flag follow the country. setCountry builds an input mask from the
 * country's example mobile number and installs it on the text field. Every edit the mask reports
 * goes back through setPhoneNumberWithCorrectCountry, which may switch the country and then stores
 * the number. setPhoneNumber checks the number against the selected country and reports validity
 * and text before showing it. The early returns in setPhoneNumber and setCountry stop the edit,
 * mask, edit cycle from repeating.
 */
package ru.selvotec.component.phone_number_input

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cards.baranka.R
import cards.baranka.databinding.ComponentPhoneNumberInputBinding
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy
import extensions.requestFocusOnField
import extensions.setTextKeepingCursor
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import phonenumber.PhoneNumberHelper
import ru.zalsavel.component.phone_number_input.model.PhoneNumberCountry
import java.util.regex.Pattern

class PhoneNumberInput : FrameLayout {

    private val _binding: ComponentPhoneNumberInputBinding? =
        ComponentPhoneNumberInputBinding.inflate(LayoutInflater.from(context), this, false)
    private val binding: ComponentPhoneNumberInputBinding
        get() = checkNotNull(_binding) { "binding can not be null" }
    private val phoneNumberHelper = PhoneNumberHelper(context)

    /**
     * Kept so that the next setCountry can remove it before installing a new one; otherwise each
     * country change would add another mask listener.
     */
    private var phoneTextWatcher: MaskedTextChangedListener? = null
    private var selectedCountry: PhoneNumberCountry? = null
    private var currentPhoneNumber: String? = null
    private var onCountryChangeListener: ((PhoneNumberCountry) -> Unit)? = null
    private var onPhoneNumberChangeListener: ((Boolean, String) -> Unit)? = null

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs, 0) {
        addView(binding.root)
        // Tapping the flag re-runs the selection with no country, which never calls setCountry and
        // never asks for the text to be replaced outright.
        binding.tilPhoneNumberInput.setStartIconOnClickListener { setCountryWithCorrectPhoneNumber(null) }
    }

    private fun setCountryWithCorrectPhoneNumber(country: PhoneNumberCountry?) {
        // The current number is kept when the helper places it in the requested country; otherwise
        // the helper's number for that country replaces it. With no current number and a null
        // country, nothing is set.
        val initialPhoneNumber: String? =
            if (currentPhoneNumber?.let { phoneNumberHelper.getCountry(it) } == country) {
                currentPhoneNumber
            } else {
                phoneNumberHelper.getPhoneNumber(country).toString()
            }
        // Computed before setCountry updates selectedCountry, so it is true only for a real change
        // to a non-null country. It then makes setPhoneNumber use setText rather than
        // setTextKeepingCursor.
        val newCountry = selectedCountry != country && country != null
        country?.let { setCountry(it) }
        initialPhoneNumber?.let { value -> setPhoneNumber(value, newCountry) }
    }

    private fun setPhoneNumberWithCorrectCountry(value: String) {
        // The country is taken from the number itself; a number the helper cannot place keeps the
        // selected country and is still stored.
        val country = phoneNumberHelper.getCountry(value)
        val newCountry = selectedCountry != country && country != null
        country?.let { setCountry(it) }
        setPhoneNumber(value, newCountry)
    }

    fun setPhoneNumber(
        phoneNumber: String,
        setCursorToBeginning: Boolean,
    ) {
        // Setting the text fires the mask listener, which calls back here with the same string and
        // stops at this check.
        if (currentPhoneNumber == phoneNumber) return
        currentPhoneNumber = phoneNumber

        val selectedCountry = selectedCountry
        var validPhoneNumber = false

        if (selectedCountry != null) {
            val phoneUtil = phoneNumberHelper.phoneNumberUtil
            try {
                // With no default region, parsing only succeeds for numbers written in
                // international form with a leading plus. A parse failure, or having no selected
                // country, reports the number as invalid.
                val parsed = phoneUtil.parse(phoneNumber, null)
                validPhoneNumber = phoneUtil.isValidNumberForRegion(parsed, selectedCountry.regionCode)
            } catch (ignored: NumberParseException) {
            }
        }

        // The listener hears about every new number, valid or not, before the field shows it.
        onPhoneNumberChangeListener?.invoke(validPhoneNumber, phoneNumber)

        if (setCursorToBeginning) {
            binding.etPhoneNumberInput.setText(phoneNumber)
        } else {
            binding.etPhoneNumberInput.setTextKeepingCursor(phoneNumber)
        }
    }

    fun setCountry(
        country: PhoneNumberCountry,
    ) {
        // Re-selecting the same country returns before the listener, flag and mask are redone,
        // which happens on every keystroke through setPhoneNumberWithCorrectCountry.
        if (selectedCountry == country) {
            return
        }
        selectedCountry = country
        onCountryChangeListener?.invoke(country)
        // Any failure to get or format the example number yields an empty string, and so an empty
        // mask.
        val exampleFormated: String = try {
            val example = phoneNumberHelper.phoneNumberUtil.getExampleNumberForType(
                country.regionCode, PhoneNumberUtil.PhoneNumberType.MOBILE
            )
            try {
                example?.let {
                    phoneNumberHelper.phoneNumberUtil.format(it, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                }
            } catch (ignore: Exception) {
                null
            }
        } catch (ignore: Exception) {
            ""
        }.orEmpty()

        // Each run of digits is wrapped in brackets and each digit then becomes 0, the input-mask
        // notation for a required digit. "+1 201-555-0123" becomes "+[1] [201]-[555]-[0123]" and
        // then "+[0] [000]-[000]-[0000]".
        val maskedNumber = Pattern.compile("(\\d+)").matcher(exampleFormated).replaceAll("[\$0]")
        val exampleFormatedNoDigit =
            Pattern.compile("\\d").matcher(maskedNumber).replaceAll("0")

        val resources = context.resources
        val flagResId = country.icon
        val iconWidth = resources.getDimension(R.dimen.icon_24).toInt()
        val iconHeight = resources.getDimension(R.dimen.icon_24).toInt()
        val flagBitmap = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(resources, flagResId),
            iconWidth,
            iconHeight,
            false
        )
        binding.tilPhoneNumberInput.setStartIconDrawable(BitmapDrawable(resources, flagBitmap))

        with(binding.etPhoneNumberInput) {
            removeTextChangedListener(phoneTextWatcher)
            phoneTextWatcher = MaskedTextChangedListener.installOn(
                this,
                exampleFormatedNoDigit,
                emptyList(),
                AffinityCalculationStrategy.WHOLE_STRING,
                object : MaskedTextChangedListener.ValueListener {
                    override fun onTextChanged(
                        maskFilled: Boolean,
                        extractedValue: String,
                        formattedValue: String
                    ) {
                        // The formatted text, not the extracted digits, is passed on, so the
                        // number that is stored and reported keeps the mask's formatting.
                        setPhoneNumberWithCorrectCountry(formattedValue)
                    }
                }
            )
        }
    }

    fun setOnPhoneCountryChangeListener(value: ((PhoneNumberCountry) -> Unit)?) {
        onCountryChangeListener = value
    }

    fun setOnPhoneNumberChangeListener(value: ((Boolean, String) -> Unit)?) {
        onPhoneNumberChangeListener = value
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val isFocused = super.requestFocus(direction, previouslyFocusedRect)
        binding.etPhoneNumberInput.requestFocusOnField()
        return isFocused
    }

    /** What the field says of the number's length, under it. */
    fun setLenHint(hint: CharSequence) {
        binding.tilPhoneNumberInput.helperText = hint
    }

    fun setError(error: CharSequence) {
        if (error.isNotEmpty()) {
            binding.tilPhoneNumberInput.showError(error)
        } else {
            binding.tilPhoneNumberInput.clearError()
        }
    }

}
