/*
 * Drives a registration form whose fields come from the server. show() fetches the fields,
 * inflates one row per visible field into a TableLayout and keeps each widget in a per-type map
 * keyed by field id. Separate value maps outlive rebuilds, so re-created widgets get their input
 * back. Checkbox changes and submitOnChange text fields call submitChanges, which fetches fields
 * again and rebuilds the table the same way. A four-slot code panel checks an entered code, and
 * its success runs processRegistration; begin work opens a four-slot PIN panel that stores the PIN
 * and starts MainActivity.
 */
package cards.baranka.presentation.screens.registration

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cards.baranka.JumpApplication
import cards.baranka.R
import cards.baranka.data.bus.ActivityResultEvent
import cards.baranka.data.callbacks.ICallbackBase
import cards.baranka.data.callbacks.ICallbackOtpVerification
import cards.baranka.data.callbacks.ICallbackParks
import cards.baranka.data.callbacks.ICallbackRegistrationFields
import cards.baranka.data.callbacks.ICallbackUserRegisterWithAuth
import cards.baranka.data.dataModels.ApiResponseGetRegistrationFields
import cards.baranka.data.dataModels.ApiResponseRegistrationGetAutoReg
import cards.baranka.data.dataModels.ClientPark
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.UserInfo
import cards.baranka.data.server.TaxiApi
import cards.baranka.extensions.visible
import cards.baranka.framework.analytics.reportAppEvent
import cards.baranka.framework.arch.handleError
import cards.baranka.framework.arch.showSystemMessage
import cards.baranka.presentation.activities.AuthorizeActivity
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.activities.WelcomeActivity
import cards.baranka.presentation.custom_views.CodeEditText
import cards.baranka.presentation.screens.MoneyErrorScreen
import cards.baranka.presentation.screens.MoneyResultScreen
import cards.baranka.presentation.screens.RegistrationSuccessScreen
import cards.baranka.presentation.screens.Screen
import cards.baranka.presentation.utils.AnimUtil
import cards.baranka.utility.compressor.ImageUtil
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonElement
import kotlinx.coroutines.launch
import net.cachapa.expandablelayout.ExpandableLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView
import timber.log.Timber
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/**
 * activityContext must be a FragmentActivity whose layout already holds the registration views,
 * because the fields and the init block look them up at once during construction.
 */
class RegistrationScreen(private val activityContext: Context): Screen() {
    /**
     * The cast runs at construction, so a Context that is not a FragmentActivity fails here with a
     * ClassCastException; every view lookup below goes through this reference.
     */
    internal var ma: FragmentActivity = activityContext as FragmentActivity
    /**
     * The visibility of this root is what show, hide and isCurrentScreenVisible toggle or read;
     * the code and PIN panels hide it while they are on screen.
     */
    internal var screen: RelativeLayout = ma.findViewById(R.id.registration_screen)
    /**
     * Resolved on first access; its enabled state is recomputed from applyButtonStatus after every
     * text edit, spinner selection, checkbox change and file result.
     */
    internal val buttonApply: Button by lazy {
        ma.findViewById(R.id.button_registration_apply) as Button
    }
    /**
     * Shown in place of the apply button when some auto-registration results are not ok; it runs
     * the same applyRegistration request.
     */
    private val buttonTryAgain: Button by lazy {
        ma.findViewById(R.id.button_registration_try_again) as Button
    }
    /**
     * Shown when at least one auto-registration result is ok; pressing it opens the PIN panel.
     */
    private val buttonBeginWork: Button by lazy {
        ma.findViewById(R.id.button_registration_begin_work) as Button
    }
    /**
     * Stops sendCode from starting a second request while one is pending; it is cleared on
     * success, in showError and when the code panel finishes fading in.
     */
    private var codeSendInProgress: Boolean = false
    /**
     * Starts invisible with zero height and is grown to 48 dp only while a code check is running.
     */
    private var sendCodeProgress: ProgressBar? = null
    /**
     * Counts failed code checks since the last resend; once it exceeds 2, the resend button is
     * enabled even before the 15 second wait ends.
     */
    private var failedCodeSendAttempts = 0
    /**
     * Set by sendCodeButtonDelay once 15000 ms have passed since refreshResendCodeButton posted
     * it, and reset to false by that method.
     */
    private var sendCodeButton15SecondsPassed: Boolean = false
    /**
     * The alpha of this button also serves as state: sendCodeButtonDelay reads an alpha of 0 as
     * the button being hidden behind the progress bar.
     */
    private var buttonCodeResend: Button? = null
    /**
     * Stays disabled until all four PIN slots hold a digit, so an incomplete PIN cannot be saved.
     */
    private var buttonPinCodeSave: Button? = null
    /**
     * Taken from each field-list response and passed on to getClientParks.
     */
    internal var driverAutoRegistration = false
    /**
     * showLoading expands this panel and then fades it in; hideLoading fades it out and collapses
     * it when the fade ends.
     */
    private val loadingExpandable: ExpandableLayout by lazy {
        ma.findViewById(R.id.expandable_loading_panel) as ExpandableLayout
    }
    /**
     * The two panels and their hint views are bound by the initialize functions, which init runs
     * before anything else dereferences them with !!.
     */
    private var inputCodeScreen: RelativeLayout? = null
    private var inputCodeHint: TextView? = null
    private var createPinCodeHint: TextView? = null
    private var createPinCodeScreen: RelativeLayout? = null
    /**
     * Cache of parks; getClientParks makes no request once this holds at least one park.
     */
    private var clientParks: List<ClientPark>? = null
    private var isCheckTaxiCheckbox = false
    /**
     * Dereferenced with !! when a camera result arrives, so it must hold the photo file by then.
     */
    var mPhotoFile: File? = null
    /**
     * Mirrors the phone field text on every change; sendCode and showCreatePinCodeScreen strip
     * non-digits before using it.
     */
    private var phoneNumber: String = ""
    /**
     * The widget maps are cleared and refilled on every field reload, while the value maps below
     * keep what the user entered so the rebuilt widgets can restore it.
     */
    internal val fieldsMap = mutableMapOf<String, Field>()
    private val fileFieldsMap = mutableMapOf<String, FileField>()

    var checkBoxFieldsMap = mutableMapOf<String, CheckboxField>()
    internal var selectionFieldsMap = mutableMapOf<String, SelectionField>()
    /**
     * Values keyed by field id: text and date fields write here on each change, and the builders
     * read it back when rows are re-created.
     */
    private var editTextValuesMap: MutableMap<String, String> = mutableMapOf()
    var checkBoxValuesMap: MutableMap<String, Boolean> = mutableMapOf()
    private var selectValuesMap: MutableMap<String, String> = mutableMapOf()
    private var fileValuesMap: MutableMap<String, String> = mutableMapOf()
    private val logTag = "RegistrationScreen"

    /**
     * Assigned only when a field of type phone is built; reading it earlier, as the resend button
     * and showCreatePinCodeScreen do, throws UninitializedPropertyAccessException.
     */
    internal lateinit var textPhone: EditText

    /**
     * Holds the latest server field list; applyButtonStatus, createFieldsJson and every isRequired
     * check look field ids up in it, so it must be loaded first.
     */
    internal lateinit var registrationFields: List<ApiResponseGetRegistrationFields.Field>

    /**
     * Built lazily without synchronization, so it must only be touched from the main thread, as
     * the callers here are.
     */
    private val registrationSuccessScreen: RegistrationSuccessScreen by lazy(LazyThreadSafetyMode.NONE) {
        RegistrationSuccessScreen(ma as Context)
    }
    /**
     * Koin view model scoped to the activity; onActivityResultEvent hands it each picked Uri
     * paired with its file field.
     */
    internal val registrationViewModel: RegistrationViewModel by ma.viewModel()

    /*  handlers */
    private val createPinCodeTouchListener = View.OnTouchListener { _, _ ->
        createPinfocusLastCodeSlot()
        true
    }

    /**
     * Shared by showLoading and hideLoading; each animation frame writes its value into the panel
     * alpha.
     */
    private val loadingAlphaAnim = ValueAnimator.AnimatorUpdateListener { animation -> loadingExpandable.alpha = animation.animatedValue as Float }

    /**
     * Filled in initializeCreatePinCodeScreen; every slot stays null until then.
     */
    private val editTextsPinCodeCreate: Array<CodeEditText?> = arrayOfNulls(4)

    private val createPinCodeScreenAlphaAnim = ValueAnimator.AnimatorUpdateListener { animation -> createPinCodeScreen!!.alpha = animation.animatedValue as Float }
    /**
     * Four code slots, read in index order by sendCode to build the code.
     */
    internal val editTextsCode: Array<CodeEditText?> = arrayOfNulls(4)
    /**
     * Consumes touches like the PIN listener, so focus lands on the first empty code slot.
     */
    private val editTextCodeTouchListener = View.OnTouchListener {  _, _ ->
        focusLastCodeSlot()
        true
    }

    /**
     * Returns true for NEXT and DONE, which marks the action handled so the keyboard does not move
     * focus or close; TextWatcherCode moves between slots instead.
     */
    private val textCodeActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE
    }

    /**
     * Handles keyboard actions for the PIN slots the same way as for the code slots.
     */
    private val createPinCodeActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE
    }

    /**
     * Animates only the top padding of the progress bar; showSendCodeProgress drives it to a
     * negative value and hideSendCodeProgress brings it back to 0.
     */
    private val sendCodeProgressPaddingAnim = ValueAnimator.AnimatorUpdateListener { animation -> sendCodeProgress!!.setPadding(sendCodeProgress!!.paddingLeft, animation.animatedValue as Int, sendCodeProgress!!.paddingRight, sendCodeProgress!!.paddingBottom) }
    /**
     * Writes the animated alpha into the resend button, which sendCodeButtonDelay later reads.
     */
    private val sendCodeButtonAlphaAnim = ValueAnimator.AnimatorUpdateListener { animation -> buttonCodeResend!!.alpha = animation.animatedValue as Float }
    private val sendCodeProgressAlphaAnim = ValueAnimator.AnimatorUpdateListener { animation -> sendCodeProgress!!.alpha = animation.animatedValue as Float }
    private val inputCodeScreenAlphaAnim = ValueAnimator.AnimatorUpdateListener { animation -> inputCodeScreen!!.alpha = animation.animatedValue as Float }

    /**
     * Runs 15 s after refreshResendCodeButton. If the button is visible it is enabled at once; if
     * a check is in progress and the button is faded to 0, the attempt count is set to 3 so that
     * the later hideSendCodeProgress sees more than 2 and enables it.
     */
    private val sendCodeButtonDelay: Runnable = Runnable {
        sendCodeButton15SecondsPassed = true
        if (buttonCodeResend!!.alpha != 0.0f) {
            setSendCodeButtonEnabled(true)
        } else {
            failedCodeSendAttempts = 3
        }
    }

    /**
     * Main-thread handler for the 15 s timer and the short focus and keyboard delays.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    // remembers the chosen value of a select field and refreshes the apply button
    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The spinner is matched by identity with a linear search, because one listener serves
            // every select field.
            val field = selectionFieldsMap.values.firstOrNull { it.spinner == parent }
            if (field != null) {
                // An empty string is stored when the adapter has no item at that position.
                val value = parent?.getItemAtPosition(position)?.toString() ?: ""
                selectValuesMap[field.id] = value
                field.lastValue = value
            }
            // The apply state is recomputed after every selection.
            setCreateButtonEnabled(applyButtonStatus, buttonApply)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Records which date field opened the picker most recently.
     */
    private var lastDatePickerText: EditText? = null

    /**
     * Shows validation errors, cleared at each apply, or the colored list of per-park results.
     */
    val textErrorValidation: TextView
    /**
     * Holds one row per visible server field; it is emptied and refilled on every field reload.
     */
    val tableLayout: TableLayout

    /**
     * Order matters here: views and listeners first, then both panels are bound before
     * recSetEnabled and the visibility resets dereference them, and the coroutine starts last.
     */
    init {
        textErrorValidation = ma.findViewById(R.id.registration_error_text)
        textErrorValidation.text = ""
        textErrorValidation.visibility = View.GONE

        // Apply and try again both send the current form for validation through applyRegistration.
        buttonApply.setOnClickListener {
            applyRegistration()
        }
        buttonTryAgain.setOnClickListener {
            applyRegistration()
        }
        // Begin work skips the code step and goes straight to PIN creation.
        buttonBeginWork.setOnClickListener {
            reportAppEvent("autoRegistrationSuccess")
            showCreatePinCodeScreen()
        }
        // The back arrow leaves registration through logout, which clears the stored phone.
        ma.findViewById<ImageButton>(R.id.button_back_registration).setOnClickListener {
            logout()
        }

        // At start only the apply button is shown; getAutoRegResults later swaps in begin work and
        // try again.
        buttonApply.visibility = View.VISIBLE
        buttonTryAgain.visibility = View.GONE
        buttonBeginWork.visibility = View.GONE

        tableLayout = ma.findViewById(R.id.list_registration_fields) as TableLayout
        // Apply starts disabled and is enabled through applyButtonStatus once the fields have
        // loaded and the required ones are filled.
        setCreateButtonEnabled(false, buttonApply)
        // Hides the money result, money error and registration success screens so only this form
        // is visible.
        MoneyResultScreen().hide()
        MoneyErrorScreen().hide()
        registrationSuccessScreen.hide()
        // Both panels are bound here; every later !! on them depends on these two calls.
        initializeInputCodeScreen()
        initializeCreatePinCodeScreen()
        // The code panel starts disabled, hidden and fully transparent until showInputCodeScreen
        // fades it in.
        AuthorizeActivity.recSetEnabled(inputCodeScreen!!, false)
        hideKeyboard()
        inputCodeScreen!!.visibility = View.GONE
        inputCodeScreen!!.alpha = 0.0f
        createPinCodeScreen!!.visibility = View.GONE
        createPinCodeScreen!!.alpha = 0.0f
        // Collapses the loading panel so it takes no space until showLoading.
        loadingExpandable.setExpansion(0f)
        // Starts registrationScreenCoroutine in the lifecycle scope of this screen.
        lifecycleScope.launch { registrationScreenCoroutine() }
    }

    /**
     * The panel expands at once and its alpha goes from 0 to 1 over 250 ms.
     */
    private fun showLoading() {
        loadingExpandable.setExpansion(1f)
        AnimUtil.animate(ValueAnimator.ofFloat(0f, 1f), 250, loadingAlphaAnim)
    }

    /**
     * Collapsing waits for the end of the 250 ms fade, so the panel fades out before it stops
     * taking space.
     */
    fun hideLoading() {
        val anim = ValueAnimator.ofFloat(1f, 0f)
        anim.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    loadingExpandable.setExpansion(0f)
                }
            }
        )
        AnimUtil.animate(anim, 250, loadingAlphaAnim)
    }

    /**
     * Computed on each read: it returns false at the first required field that is unfilled. For
     * example, a required text field with empty text yields false even when every checkbox is
     * ticked.
     */
    val applyButtonStatus: Boolean
        get() {
            fieldsMap.iterator().forEach {
                val field = it.value
                if (field.isRequired(registrationFields) && field.editText.text.isEmpty()) return false
            }

            // A required checkbox counts as filled only while it is checked.
            checkBoxFieldsMap.iterator().forEach {
                val field = it.value
                if (field.isRequired(registrationFields) && !field.checkBox.isChecked) return false
            }

            selectionFieldsMap.iterator().forEach {
                val field = it.value
                // A select field counts as filled as soon as its adapter holds at least one item;
                // the chosen entry itself is not inspected.
                val selectCount = if (field.spinner.adapter != null) field.spinner.adapter.count else 0
                if (field.isRequired(registrationFields) && selectCount == 0) return false
            }

            fileFieldsMap.iterator().forEach {
                val field = it.value
                // A file field counts as filled once setupFileView has written a file name into
                // its label.
                if (field.isRequired(registrationFields) && field.requestFileName.text.isEmpty()) return false
            }

            return true
        }

    /**
     * Clears the stored phone, hides the keyboard and starts WelcomeActivity without animation;
     * this activity is not finished here.
     */
    fun logout() {
        Timber.tag(logTag).e("applyRegistration logout")
        hideKeyboard()
        UserInfo.setPhone(null)
        val imm = activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard a second time using the window token of the form root.
        imm.hideSoftInputFromWindow(screen.windowToken, 0)
        val intent = Intent(activityContext, WelcomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        activityContext.startActivity(intent)
    }

    /**
     * A disabled save button is dimmed to alpha 0.25.
     */
    private fun setCreatePINButtonEnabled(enabled: Boolean) {
        buttonPinCodeSave!!.isEnabled = enabled

        if (enabled)
        {
            buttonPinCodeSave!!.alpha = 1f
        }
        else
        {
            buttonPinCodeSave!!.alpha = 0.25f
        }
    }

    /**
     * Binds the four code slots, chains their watchers, and sets up the resend button and the
     * progress bar.
     */
    private fun initializeInputCodeScreen() {
        inputCodeScreen = ma.findViewById(R.id.code_input_screen) as RelativeLayout?
        val tvDesc = ma.findViewById<View>(R.id.tv_desc)
        // The description view on this panel is hidden.
        tvDesc.visible(false)
        editTextsCode[0] = ma.findViewById<View>(R.id.code_num_1) as CodeEditText?
        editTextsCode[1] = ma.findViewById<View>(R.id.code_num_2) as CodeEditText?
        editTextsCode[2] = ma.findViewById<View>(R.id.code_num_3) as CodeEditText?
        editTextsCode[3] = ma.findViewById<View>(R.id.code_num_4) as CodeEditText?
        for (i in 0..3) {
            editTextsCode[i]!!.setOnEditorActionListener(textCodeActionListener)
            editTextsCode[i]!!.setOnTouchListener(editTextCodeTouchListener)
            // mutate() gives each slot its own background drawable, so the underline tint does not
            // spread to other views that share it.
            editTextsCode[i]!!.getBackground().mutate().setColorFilter(ma.getResources().getColor(R.color.colorCodeUnderline), PorterDuff.Mode.SRC_ATOP)
        }
        editTextsCode[0]!!.setOnEditorActionListener(textCodeActionListener)
        editTextsCode[1]!!.setOnEditorActionListener(textCodeActionListener)
        editTextsCode[2]!!.setOnEditorActionListener(textCodeActionListener)
        editTextsCode[3]!!.setOnEditorActionListener(textCodeActionListener)
        inputCodeHint = ma.findViewById(R.id.code_hint) as TextView?
        editTextsCode[0]!!.addTextChangedListener(TextWatcherCode(editTextsCode[0]!!, editTextsCode[1], inputCodeHint!!, "Введите код подтверждения", AuthorizeActivity.TextWatcherType.CODE))
        editTextsCode[0]!!.setEmptyBackspaceCallback(AuthorizeActivity.EditTextBackspaceWatcher(null))
        editTextsCode[1]!!.addTextChangedListener(TextWatcherCode(editTextsCode[1]!!, editTextsCode[2], inputCodeHint!!, "Введите код подтверждения", AuthorizeActivity.TextWatcherType.CODE))
        editTextsCode[1]!!.setEmptyBackspaceCallback(AuthorizeActivity.EditTextBackspaceWatcher(editTextsCode[0]))
        editTextsCode[2]!!.addTextChangedListener(TextWatcherCode(editTextsCode[2]!!, editTextsCode[3], inputCodeHint!!, "Введите код подтверждения", AuthorizeActivity.TextWatcherType.CODE))
        editTextsCode[2]!!.setEmptyBackspaceCallback(AuthorizeActivity.EditTextBackspaceWatcher(editTextsCode[1]))
        editTextsCode[3]!!.addTextChangedListener(TextWatcherCode(editTextsCode[3]!!, null, inputCodeHint!!, "Введите код подтверждения", AuthorizeActivity.TextWatcherType.CODE))
        editTextsCode[3]!!.setEmptyBackspaceCallback(AuthorizeActivity.EditTextBackspaceWatcher(editTextsCode[2]))
        (ma.findViewById<View>(R.id.button_code_back) as ImageButton).setOnClickListener(View.OnClickListener { hideInputCodeScreen() })
        buttonCodeResend = ma.findViewById<View>(R.id.button_send_code) as Button
        // The resend request uses the phone field text; on success the hint reports the resend,
        // and on fail it shows the server error in red.
        buttonCodeResend!!.setOnClickListener {
            // The countdown changes at once. The hint is updated when the request completes.
            TaxiApi.userRegister(textPhone.text.toString(), DeviceInfo.getDeviceId(), "1.37", object : ICallbackUserRegisterWithAuth {
                override fun Success() {
                    inputCodeHint!!.text = "Код повторно отправлен"
                    inputCodeHint!!.setTextColor(ContextCompat.getColor(activityContext, R.color.colorCodeHint))
                }
                override fun fail(error: String?, notifyWarningType: Int) {
                    inputCodeHint!!.text = error ?: ""
                    inputCodeHint!!.setTextColor(ContextCompat.getColor(activityContext, R.color.colorErrorTextRed))
                }
                override fun error(throwable: Throwable) {
                    handleError(throwable)
                }
            },0)
            // The countdown restarts and the attempt count goes back to 0 before the reply
            // arrives, and the slots are cleared for a new code.
            refreshResendCodeButton()
            clearCodeInput()
        }

        // The progress bar starts transparent, disabled and with zero height, so it takes no room
        // until showSendCodeProgress sizes it.
        sendCodeProgress = ma.findViewById<View>(R.id.send_code_progress) as ProgressBar?
        sendCodeProgress!!.alpha = 0.0f
        val measuredWidth = sendCodeProgress!!.measuredWidth
        sendCodeProgress!!.layoutParams = LinearLayout.LayoutParams(measuredWidth, 0)
        sendCodeProgress!!.isEnabled = false
    }

    /**
     * Binds the four PIN slots with the same underline, touch, action and watcher setup as the
     * code slots, then wires the back and save buttons.
     */
    private fun initializeCreatePinCodeScreen() {
        createPinCodeScreen = ma.findViewById(R.id.pin_code_create_screen) as RelativeLayout?
        editTextsPinCodeCreate[0] = createPinCodeScreen!!.findViewById<View>(R.id.pin_code_create_num_1) as CodeEditText?
        editTextsPinCodeCreate[1] = createPinCodeScreen!!.findViewById<View>(R.id.pin_code_create_num_2) as CodeEditText?
        editTextsPinCodeCreate[2] = createPinCodeScreen!!.findViewById<View>(R.id.pin_code_create_num_3) as CodeEditText?
        editTextsPinCodeCreate[3] = createPinCodeScreen!!.findViewById<View>(R.id.pin_code_create_num_4) as CodeEditText?
        for (i in 0..3) {
            editTextsPinCodeCreate[i]!!.getBackground().mutate().setColorFilter(ma.getResources().getColor(R.color.colorCodeUnderline), PorterDuff.Mode.SRC_ATOP)
        }
        for (i in 0..3) {
            editTextsPinCodeCreate[i]!!.setOnTouchListener(createPinCodeTouchListener)
        }

        for (i in 0..3) {
            editTextsPinCodeCreate[i]!!.setOnEditorActionListener(createPinCodeActionListener)
        }
        createPinCodeHint = ma.findViewById(R.id.pin_code_create_hint) as TextView
        // The PIN watchers use the PIN_CREATE type: they enable save when all four slots are
        // filled and never send anything themselves.
        editTextsPinCodeCreate[0]!!.addTextChangedListener(TextWatcherCode(editTextsPinCodeCreate[0]!!, editTextsPinCodeCreate[1], createPinCodeHint!!, "Введите ПИН-код", AuthorizeActivity.TextWatcherType.PIN_CREATE))
        editTextsPinCodeCreate[0]!!.setEmptyBackspaceCallback(AuthorizeActivity.EditTextBackspaceWatcher(null))
        editTextsPinCodeCreate[1]!!.addTextChangedListener(TextWatcherCode(editTextsPinCodeCreate[1]!!, editTextsPinCodeCreate[2], createPinCodeHint!!, "Введите ПИН-код", AuthorizeActivity.TextWatcherType.PIN_CREATE))
        editTextsPinCodeCreate[1]!!.setEmptyBackspaceCallback(AuthorizeActivity.EditTextBackspaceWatcher(editTextsPinCodeCreate[0]))
        editTextsPinCodeCreate[2]!!.addTextChangedListener(TextWatcherCode(editTextsPinCodeCreate[2]!!, editTextsPinCodeCreate[3], createPinCodeHint!!, "Введите ПИН-код", AuthorizeActivity.TextWatcherType.PIN_CREATE))
        editTextsPinCodeCreate[2]!!.setEmptyBackspaceCallback(AuthorizeActivity.EditTextBackspaceWatcher(editTextsPinCodeCreate[1]))
        editTextsPinCodeCreate[3]!!.addTextChangedListener(TextWatcherCode(editTextsPinCodeCreate[3]!!, null, createPinCodeHint!!, "Введите ПИН-код", AuthorizeActivity.TextWatcherType.PIN_CREATE))
        editTextsPinCodeCreate[3]!!.setEmptyBackspaceCallback(AuthorizeActivity.EditTextBackspaceWatcher(editTextsPinCodeCreate[2]))
        // Going back from the PIN panel hides it, collapses the loading panel and clears the
        // stored phone.
        ma.findViewById<ImageButton>(R.id.button_pin_code_create_back).setOnClickListener(View.OnClickListener {
            hideCreatePinCodeScreen()
            loadingExpandable.setExpansion(0f)
            UserInfo.setPhone(null)
        })

        buttonPinCodeSave = ma.findViewById(R.id.button_create_pin_code) as Button?
        buttonPinCodeSave!!.setOnClickListener {
            hideCreatePinCodeScreen()
            // The fade only changes alpha and visibility, so the slots still hold the digits when
            // savePINCode reads them.
            savePINCode()
            val intent = Intent(activityContext, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.putExtra("openScreen", "startWork")
            activityContext.startActivity(intent)
            ma.finish()
        }

        // Save starts disabled; the watchers enable it once all four slots are filled.
        setCreatePINButtonEnabled(false)
        val title: TextView = ma.findViewById(R.id.pin_code_create_text)
        title.text = "Создайте ПИН-код\nдля входа в приложение"
    }

    /**
     * Stores the customer id, then sends the current Firebase token; every outcome of that request
     * is ignored.
     */
    private fun saveCustomerId(customerId: String) {
        UserInfo.setCustomerId(customerId)
        val firebaseInstanceId = FirebaseInstanceId.getInstance()
        TaxiApi.registerClientPushToken(firebaseInstanceId.token, object : ICallbackBase {
            override fun Success() = Unit
            override fun fail(error: String) = Unit
            override fun error(throwable: Throwable) = Unit
        })
    }

    /**
     * Joins the four slots in order, so slots holding 1, 2, 3 and 4 give the PIN 1234.
     */
    private fun savePINCode() {
        val pinCode = String.format("%s%s%s%s", editTextsPinCodeCreate[0]!!.text, editTextsPinCodeCreate[1]!!.text, editTextsPinCodeCreate[2]!!.text, editTextsPinCodeCreate[3]!!.text)
        JumpApplication.instance.pinkMan.createPin(pinCode)
    }

    /**
     * Children are disabled at once so no input lands during the 250 ms fade, and the panel
     * becomes GONE only when the fade ends.
     */
    private fun hideCreatePinCodeScreen() {
        AuthorizeActivity.recSetEnabled(createPinCodeScreen!!, false)
        val anim = ValueAnimator.ofFloat(1.0f, 0.0f)
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                hideKeyboard()
                createPinCodeScreen!!.visibility = View.GONE
            }
        })
        AnimUtil.animate(anim, 250, createPinCodeScreenAlphaAnim)
    }

    /**
     * Hides the form and stores the phone when none is stored, resets and opens the PIN panel,
     * then fetches the parks.
     */
    private fun showCreatePinCodeScreen() {
        screen.visibility = View.GONE
        // Non-digits are removed, so (12) 345-67 becomes 1234567.
        val normalizedPhone = Regex("[^0-9]").replace(phoneNumber, "")

        // сохраняем старый номер если он есть
        UserInfo.getPhone()?.also {
            // A stored empty string is treated like no phone and replaced.
            if (it.isEmpty()) {
                UserInfo.setPhone(normalizedPhone)
            }
        } ?: run { UserInfo.setPhone(normalizedPhone) }

        createPinCodeHint!!.text = "Введите ПИН-код"
        createPinCodeHint!!.setTextColor(ContextCompat.getColor(activityContext, R.color.colorCodeHint))
        // When the fade-in ends, the first slot takes focus and the keyboard is requested 100 ms
        // later.
        val anim = ValueAnimator.ofFloat(0.0f, 1.0f)
        createPinCodeScreen!!.visibility = View.VISIBLE
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                editTextsPinCodeCreate[0]!!.requestFocus()
                handler.postDelayed({
                    val imm = activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(editTextsPinCodeCreate[0], 0)
                }, 100)
            }
        })
        AnimUtil.animate(anim, 250, createPinCodeScreenAlphaAnim)

        //reset editing fields in pin code screen
        editTextsPinCodeCreate[3]!!.setText("")
        editTextsPinCodeCreate[2]!!.setText("")
        editTextsPinCodeCreate[1]!!.setText("")
        editTextsPinCodeCreate[0]!!.setText("")
        AuthorizeActivity.recSetEnabled(createPinCodeScreen!!, true)
        // Clearing the slots above fires the PIN watchers. The save button is also disabled here
        // so an empty PIN cannot be saved.
        buttonPinCodeSave!!.isEnabled = false

        // Fetches parks for the phone field text; nothing is requested when parks are already
        // cached.
        getClientParks(textPhone.text.toString())
    }

    /**
     * Focuses the first empty PIN slot in index order; with slots holding 1, 2 and two empty ones
     * it picks index 2, and with all four filled it does nothing.
     */
    fun createPinfocusLastCodeSlot() {
        for (i in editTextsPinCodeCreate.indices) {
            if (editTextsPinCodeCreate[i] != null) {
                if (editTextsPinCodeCreate[i]!!.text != null && editTextsPinCodeCreate[i]!!.text!!.isEmpty()) {
                    val imm = activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(editTextsPinCodeCreate[i]!!, 0)
                    // If that slot already has focus, only the keyboard is requested and focus is
                    // left as it is.
                    if (editTextsPinCodeCreate[i]!!.hasFocus()) return
                    editTextsPinCodeCreate[i]!!.requestFocusFromTouch()
                    return
                }
            }
        }
    }

    /**
     * Enables resend only after more than 2 failures or once 15 s have passed, then fades the
     * progress bar out, returns its padding to 0 and fades the button back to its new alpha.
     */
    private fun hideSendCodeProgress() {
        setSendCodeButtonEnabled(this.failedCodeSendAttempts > 2 || this.sendCodeButton15SecondsPassed)
        AnimUtil.animate(ValueAnimator.ofFloat(1f, 0f), 250, sendCodeProgressAlphaAnim)
        AnimUtil.animate(ValueAnimator.ofInt(sendCodeProgress!!.paddingTop, 0), 250, sendCodeProgressPaddingAnim)
        // The button fades from 0 to the alpha just set by setSendCodeButtonEnabled, so 1 when
        // enabled and 0.25 when disabled.
        AnimUtil.animate(ValueAnimator.ofFloat(0f, buttonCodeResend!!.alpha), 250, sendCodeButtonAlphaAnim)
    }

    /**
     * On the third failure the count reaches 3, which is more than 2, so the pending 15 s timer is
     * cancelled and resend is enabled at once.
     */
    private fun codeSendAttemptFailed() {
        this.failedCodeSendAttempts++
        if (this.failedCodeSendAttempts > 2 || this.sendCodeButton15SecondsPassed) {
            handler.removeCallbacks(sendCodeButtonDelay)
            setSendCodeButtonEnabled(true)
        }
    }

    /**
     * Joins the four code slots and checks them against the digits-only phone; the progress bar
     * appears right after the request is sent.
     */
    private fun sendCode() {
        // A second call while a check is pending returns at once, because a filled last slot can
        // fire sendCode again.
        if (codeSendInProgress) return

        codeSendInProgress = true
        val code = String.format("%s%s%s%s", editTextsCode[0]!!.text, editTextsCode[1]!!.text, editTextsCode[2]!!.text, editTextsCode[3]!!.text)
        val normalizedPhone = Regex("[^0-9]").replace(phoneNumber, "")
        hideKeyboard()
        TaxiApi.userConfirm(normalizedPhone, DeviceInfo.getDeviceId(), code, object : ICallbackOtpVerification {
            // On success the panel closes, the guard is released and processRegistration continues
            // the flow.
            override fun success() {
                hideInputCodeScreen()
                codeSendInProgress = false
                processRegistration()
            }

            override fun fail(error: String) {
                // Every fail reply shows the same fixed hint, whatever text the server sent.
                showError("Неверный код. Попробуйте еще раз")
            }

            override fun timeoutError(timeout: Int) {
                // The timeout in seconds serves both as the plural quantity and as the format
                // argument.
                showError(ma.resources.getQuantityString(R.plurals.otp_verification_timeout, timeout, timeout))
            }

            override fun error(throwable: Throwable) {
                showError(throwable.localizedMessage ?: throwable.toString())
            }

            // Counts the failure before the progress bar hides, so hideSendCodeProgress already
            // sees the new count; it then shows the error in red and clears the slots for a new
            // try.
            private fun showError(error: String) {
                var errorText = error
                codeSendAttemptFailed()
                // Only the exact text timeout is replaced by the local wording.
                if (errorText.compareTo("timeout") == 0) {
                    errorText = "превышено время ожидания ответа"
                }
                codeSendInProgress = false
                hideSendCodeProgress()
                inputCodeHint!!.text = errorText
                inputCodeHint!!.setTextColor(ContextCompat.getColor(activityContext, R.color.colorErrorTextRed))
                clearCodeInput()
            }
        })
        // The resend button fades to 0 here, which is the hidden state that sendCodeButtonDelay
        // checks for.
        showSendCodeProgress()
    }

    /**
     * Gives the progress bar a 48 dp square, fades it in, pulls it up with a top padding of minus
     * 66 dp, and fades the resend button to 0.
     */
    private fun showSendCodeProgress() {
        sendCodeProgress!!.isEnabled = true
        val dimension = (dpToPx(48f).toInt())
        sendCodeProgress!!.layoutParams = LinearLayout.LayoutParams(dimension, dimension)
        AnimUtil.animate(ValueAnimator.ofFloat(0f, 1f), 250, sendCodeProgressAlphaAnim)
        AnimUtil.animate(ValueAnimator.ofInt(0, dpToPx(-66f).toInt()), 250, sendCodeProgressPaddingAnim)
        AnimUtil.animate(ValueAnimator.ofFloat(1f, 0f), 250, sendCodeButtonAlphaAnim)
    }

    /**
     * The form shows again at once, while the code panel is disabled straight away and becomes
     * GONE after its 250 ms fade.
     */
    private fun hideInputCodeScreen() {
        screen.visibility = View.VISIBLE
        AuthorizeActivity.recSetEnabled(inputCodeScreen!!, false)
        val anim = ValueAnimator.ofFloat(1.0f, 0.0f)
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                hideKeyboard()
                inputCodeScreen!!.visibility = View.GONE
            }
        })
        AnimUtil.animate(anim, 250, inputCodeScreenAlphaAnim)
    }

    /**
     * Clears the slots in order; the last slot ends up empty, so its watcher does not send the
     * code again.
     */
    private fun clearCodeInput() {
        editTextsCode[0]!!.setText("")
        editTextsCode[1]!!.setText("")
        editTextsCode[2]!!.setText("")
        editTextsCode[3]!!.setText("")
        this.focusLastCodeSlot()
        // Focus is requested now and once more after 100 ms on the main handler.
        handler.postDelayed({ focusLastCodeSlot() }, 100)
    }

    /**
     * Hides the form, then after 100 ms enables the panel, sets resend from the current counters
     * and fades the panel in.
     */
    fun showInputCodeScreen() {
        screen.visibility = View.GONE
        handler.postDelayed({
            AuthorizeActivity.recSetEnabled(inputCodeScreen!!, true)
            setSendCodeButtonEnabled(failedCodeSendAttempts > 2 || sendCodeButton15SecondsPassed)
            inputCodeScreen!!.visibility = View.VISIBLE
            val anim = ValueAnimator.ofFloat(0.0f, 1.0f)
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The send guard is released only when the fade-in ends, after which the first
                    // slot takes focus and the keyboard opens 100 ms later.
                    codeSendInProgress = false
                    editTextsCode[0]!!.requestFocus()
                    handler.postDelayed({
                        val imm = activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(editTextsCode[0], 0)
                    }, 100)
                }
            })
            AnimUtil.animate(anim, 250, inputCodeScreenAlphaAnim)
        }, 100)
    }

    /**
     * Disables resend, resets both counters and restarts the 15 s timer.
     */
    fun refreshResendCodeButton() {
        setSendCodeButtonEnabled(false)
        failedCodeSendAttempts = 0
        sendCodeButton15SecondsPassed = false
        // Removing the pending runnable first keeps a single timer running when resend is pressed
        // again.
        handler.removeCallbacks(sendCodeButtonDelay)
        handler.postDelayed(sendCodeButtonDelay, 15000)
    }

    /**
     * Also sets the alpha that sendCodeButtonDelay reads: 1 when enabled and 0.25 when disabled.
     */
    private fun setSendCodeButtonEnabled(enabled: Boolean) {
        buttonCodeResend!!.isEnabled = enabled
        buttonCodeResend!!.alpha = if (enabled) 1f else 0.25f
    }

    /**
     * Focuses the first empty code slot with the same rules as the PIN version.
     */
    fun focusLastCodeSlot() {
        for (i in editTextsCode.indices) {
            if (editTextsCode[i] != null) {
                if (editTextsCode[i]!!.text != null && editTextsCode[i]!!.text!!.isEmpty()) {
                    val imm = activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(editTextsCode[i]!!, 0)
                    if (editTextsCode[i]!!.hasFocus()) return
                    editTextsCode[i]!!.requestFocusFromTouch()
                    return
                }
            }
        }
    }

    /**
     * Disables apply so repeated taps send nothing more, clears the old error text and sends the
     * current form values for validation.
     */
    private fun applyRegistration() {
        buttonApply.isEnabled = false

        textErrorValidation.text = ""
        textErrorValidation.visibility = View.GONE
        hideKeyboard()
        // Only text, date, select and checkbox values go into the request; file fields are not
        // part of this JSON.
        val fieldsJson: JSONArray = createFieldsJson(fieldsMap.values, selectionFieldsMap.values, checkBoxFieldsMap.values, registrationFields)
        Timber.tag(logTag).e("applyRegistration $fieldsJson")
        TaxiApi.validateRegistration(fieldsJson, ApplyRegistrationCallback(this))
    }

    /**
     * Requests the parks for this phone and device; on success it caches the list and stores the
     * customer id of the first park.
     */
    private fun getClientParks(phone: String) {
        if (clientParks != null && !clientParks!!.isEmpty()) return

        TaxiApi.getClientParks(phone, DeviceInfo.getDeviceId(), driverAutoRegistration, object : ICallbackParks {
            override fun Success(response: List<ClientPark>) {
                Timber.tag(logTag).e("getClientParks parks ${response.size}")
                response.forEach {
                    Timber.tag(logTag).e("getClientParks parks ${it.customerId} ${it.name}")
                }
                clientParks = response
                clientParks?.let {
                    // With an empty list no customer id is stored, and the cache stays empty, so
                    // the next call requests the parks again.
                    if (it.isNotEmpty()) {
                        saveCustomerId(it[0].customerId)
                    }
                }
            }

            // Both fail and error end in logout after the message is shown.
            override fun fail(error: String) {
                showSystemMessage(error)
                Timber.tag(logTag).e("getClientParks fail $error")
                logout()
            }

            override fun error(throwable: Throwable) {
                Timber.tag(logTag).e("getClientParks throwable $throwable")
                handleError(throwable)
                logout()
            }
        })
    }

    /**
     * Clears the error text, shows loading and runs registrationScreenProcessRegistration in
     * scope.
     */
    fun processRegistration() {
        Timber.tag(logTag).e("processRegistration")
        textErrorValidation.visibility = View.GONE
        textErrorValidation.text = ""
        showLoading()
        scope.launch { registrationScreenProcessRegistration() }
    }

    /**
     * With a null response nothing happens, and the loading panel stays open.
     */
    fun onRegistrationSuccessNew(response: ApiResponseRegistrationGetAutoReg.Response?) {
        Timber.tag(logTag).e("onRegistrationSuccessNew ${response?.autoReg} $${response?.autoRegResult} ${response?.comment}")
        // Loading is hidden before branching, so each branch starts from a hidden loading panel.
        response?.apply {
            hideLoading()
            reportAppEvent("RegistrationSuccess")
            // autoReg is compared as text: true shows per-park results, false opens the success
            // screen whose action closes WelcomeActivity or finishes any other activity, and any
            // other value disables apply.
            when (autoReg) {
                "true" -> {
                    reportAppEvent("autoRegistrationSuccess")
                    registrationSuccessAutoRegTrue(autoRegResult)
                }
                "false" -> registrationSuccessScreen.show("Готово!", comment, "", "") {
                    (ma as? WelcomeActivity)?.closeScreen() ?: ma.finish()
                }
                else -> setCreateButtonEnabled(false, buttonApply)
            }
        }
    }

    /**
     * Returns without changing the result area when there is no result object or it is JSON null.
     */
    private fun registrationSuccessAutoRegTrue(autoRegResult: JsonElement?) {
        if (autoRegResult == null || autoRegResult.isJsonNull) return

        // The Gson element is turned into an org.json object so its keys can be walked.
        val jsonObj = JSONObject(autoRegResult.asJsonObject.toString())
        val keys = jsonObj.keys()
        val objNames = ArrayList<String>()
        val objOk = ArrayList<String>()
        val objComment = ArrayList<String>()
        // Each key must map to an object holding name, ok and comment; any entry missing one
        // throws JSONException and is skipped whole, so the three lists stay the same length.
        keys.forEach {
            try {
                val obj = jsonObj.getJSONObject(it)
                val name = obj.get("name").toString()
                val ok = obj.get("ok").toString()
                val comment = obj.get("comment").toString()
                objNames.add(name)
                objOk.add(ok)
                objComment.add(comment)
            } catch (e: JSONException) {
            }
        }
        // The three lists are parallel: index i of each describes the same park.
        getAutoRegResults(objNames, objOk, objComment)
    }

    /**
     * Builds one line per park in the form name, dash, comment, colors the comment by its ok
     * value, and picks which buttons to show.
     */
    private fun getAutoRegResults(nameList: ArrayList<String>, okList: ArrayList<String>, commentList: ArrayList<String>) {
        val length = okList.size
        var successFlag = true
        var errorFlag = true
        val spans = mutableListOf<SpannableStringBuilder>()
        val builders = mutableListOf<ForegroundColorSpan>()
        for (i in 0 until length) {
            val name = "${nameList[i]} - "
            // The comment starts right after the name and the dash. For name A and comment done
            // the text is A - done, itemBegin is 4 and itemEnd is 8.
            val itemBegin = name.length
            var itemText = "$name${commentList[i]}"
            if (i != length - 1) {
                itemText += "\n"
            }
            // The newline is added after the comment, so it falls outside the colored range.
            val itemEnd = itemBegin + commentList[i].length
            val span = SpannableStringBuilder(itemText)
            val spanCount = builders.size
            // ok false colors the comment red and clears successFlag; ok true colors it green and
            // clears errorFlag; any other value adds no color and leaves both flags alone.
            if (okList[i] == "false") {
                successFlag = false
                builders.add(ForegroundColorSpan(Color.rgb(255, 92, 56)))
            } else if (okList[i] == "true") {
                errorFlag = false
                builders.add(ForegroundColorSpan(Color.rgb(66, 177, 110)))
            }
            // A span is set only when this item added a color, the comment is not empty and the
            // range fits inside the text.
            if (builders.size > spanCount && itemEnd > itemBegin && span.length >= itemEnd) {
                span.setSpan(builders.last(), itemBegin, itemEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            spans.add(span)
        }
        // TextUtils.concat keeps each line's spans in the joined result.
        var result: Spanned = SpannableStringBuilder("")
        for (b in spans) {
            result = TextUtils.concat(result, b) as Spanned
        }
        textErrorValidation.visibility = View.VISIBLE
        textErrorValidation.setTextColor(Color.BLACK)
        textErrorValidation.text = result
        tableLayout.visibility = View.VISIBLE
        buttonApply.visibility = View.GONE
        // All ok shows only begin work, none ok shows only try again, and a mix shows both; an
        // empty list leaves both flags true, so begin work is shown.
        if (successFlag) {
            buttonBeginWork.visibility = View.VISIBLE
            buttonTryAgain.visibility = View.GONE
        } else if (errorFlag) {
            buttonBeginWork.visibility = View.GONE
            buttonTryAgain.visibility = View.VISIBLE
        } else {
            buttonTryAgain.visibility = View.VISIBLE
            buttonBeginWork.visibility = View.VISIBLE
        }
    }

    /**
     * These lifecycle overrides only log, then defer to Screen.
     */
    override fun onDestroy() {
        Timber.tag(logTag).e("onDestroy")
        super.onDestroy()
    }

    override fun onStart() {
        Timber.tag(logTag).e("onStart")
        super.onStart()
    }

    override fun onResume() {
        Timber.tag(logTag).e("onResume")
        super.onResume()
    }

    override fun onDetach() {
        Timber.tag(logTag).e("onDetach")
        super.onDetach()
    }

    /**
     * Sends the current values and gets back a new field list, then rebuilds every row; the value
     * maps are not cleared, so the new widgets restore what was entered.
     */
    fun submitChanges() {
        showLoading()
        val fieldsJson: JSONArray = createFieldsJson(fieldsMap.values, selectionFieldsMap.values, checkBoxFieldsMap.values, registrationFields)
        TaxiApi.getRegistrationFields(fieldsJson, object : ICallbackRegistrationFields {
            override fun Success(response: List<ApiResponseGetRegistrationFields.Field>, driverAutoRegistration: Boolean) {
                registrationFields = response
                this@RegistrationScreen.driverAutoRegistration = driverAutoRegistration
                tableLayout.removeAllViews()
                fieldsMap.clear()
                fileFieldsMap.clear()
                checkBoxFieldsMap.clear()
                selectionFieldsMap.clear()
                tableLayout.removeAllViews()
                for (field in response) {
                    // Field 20 takes the stored referrer, with an empty string as the default.
                    val sharedPrefs: SharedPreferences? = context?.getSharedPreferences("jumper", Context.MODE_PRIVATE)
                    if (field.id == "20") field.value = sharedPrefs?.getString("referrer", "")
                    // Fields that are not visible get no row and no map entry, so
                    // applyButtonStatus never checks them.
                    if (field.visible) createFieldItem(field)
                }
                hideLoading()
            }

            // On fail or error only the loading panel hides, and the old rows stay in place.
            override fun fail(error: String) {
                hideLoading()
            }

            override fun error(throwable: Throwable) {
                hideLoading()
            }
        })
    }

    /**
     * Inflates a one-line text row that records every change and refreshes the apply state.
     */
    private fun createTextFieldItem(field: ApiResponseGetRegistrationFields.Field): EditText {
        val fieldView = LayoutInflater.from(activityContext).inflate(R.layout.requisite_item_edit, tableLayout, false)
        val title = (fieldView.findViewById<View>(R.id.requisite_item_edit_title) as TextView)
        title.text = field.title
        val editText = fieldView.findViewById<View>(R.id.requisite_item_edit_value) as EditText
        editText.maxLines = 1
        editText.imeOptions = EditorInfo.IME_ACTION_NEXT
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                editTextValuesMap[field.id] = charSequence.toString()
                setCreateButtonEnabled(applyButtonStatus, buttonApply)
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
        // Losing focus on a submitOnChange field resubmits the form, which rebuilds all rows.
        editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && field.submitOnChange) submitChanges()
        }

        if (field.placeholder != null) editText.hint = field.placeholder

        // The field is registered before its text is set below, because that setText fires the
        // watcher, which stores the value and recomputes apply with this field already counted.
        fieldsMap[field.id] = Field(field.title, fieldView, editText, field.id)

        // The referral field is matched by an id stored as a string resource and is filled from
        // the stored referrer instead of the saved value.
        val referralId = ma.resources.getString(R.string.verification_id_for_referral_edit_text_field)
        if (field.id == referralId) {
            val sharedPrefs = activityContext.getSharedPreferences("jumper", Context.MODE_PRIVATE)
            val referrer : String? = sharedPrefs?.getString("referrer", "")
            referrer?.let {
                editText.setText(referrer)
            } ?: editText.setText("")
        } else {
            // Restores the previous value; on a first build the map has no entry and the text
            // becomes empty.
            editText.setText(editTextValuesMap[field.id])
        }

        tableLayout.addView(fieldView)

        return editText
    }

    /**
     * Inflates a row whose file-name label stays hidden until a file is chosen for this field id.
     */
    private fun createFilePickerField(field: ApiResponseGetRegistrationFields.Field) {
        Timber.tag(logTag).e("createFilePickerField, ${field.id} ${field.title}, ${field.values} ${field.value}")
        val fieldView = LayoutInflater.from(activityContext).inflate(R.layout.registration_item_file, tableLayout, false)
        val titleText = fieldView.findViewById<View>(R.id.requisite_item_edit_title) as TextView
        titleText.text = field.title
        val addButton = fieldView.findViewById<View>(R.id.button_requisite_create) as Button
        val requestFileNameTextView = fieldView.findViewById<View>(R.id.requestFileName) as TextView

        // The add button opens the source dialog for this field id and title.
        addButton.setOnClickListener { showPhotoSourceDialog(field.id, field.title) }
        fileFieldsMap[field.id] = FileField(field.title, fieldView, requestFileNameTextView, field.id)
        requestFileNameTextView.text = ""
        requestFileNameTextView.visibility = View.GONE

        // After a rebuild, a file name chosen earlier is shown again and the add button is hidden.
        val filenameForField = fileValuesMap[field.id]
        if (filenameForField != null) {
            requestFileNameTextView.text = filenameForField
            requestFileNameTextView.visible(true)
            addButton.visible(false)
        }

        tableLayout.addView(fieldView)
    }

    /**
     * Item 0 opens the document picker, item 1 the camera and item 2 closes the dialog.
     */
    private fun showPhotoSourceDialog(id: String, title: String) {
        Timber.tag(logTag).e("showPhotoSourceDialog: $id $title")
        val items = arrayOf("Загрузить из галереи", "Сделать фото", "Отмена")

        val builder = AlertDialog.Builder(ma as Context)
        builder.setTitle("Загрузить файл")
        builder.setItems(items) { dialog, i ->
            when (i) {
                0 -> openFileIntent("*/*", arrayOf("image/*", "application/*", "text/*", "message/*"), id)
                1 -> chooseCamera(id, title)
                2 -> dialog.cancel()
                else -> {}
            }
        }
        builder.show()
    }

    ////////////////////////////////////
    //  Camera pick
    ////////////////////////////////////
    private var fieldIdForCamera = -1

    /**
     * id.toInt() throws NumberFormatException for a non-numeric id; the camera title is the id and
     * the title joined by a space.
     */
    private fun chooseCamera(id: String, title: String) {
        fieldIdForCamera = id.toInt()
        cameraProcess("$id $title")
    }

    /**
     * Runs only after a field has been chosen; the id plus one passed here matches the
     * REQUEST_CAMERA_CODE offset that onActivityResultEvent subtracts, so id 5 gives 6, and 6
     * minus 1 points back to field 5.
     */
    fun cameraProcess(title: String) {
        Timber.tag(logTag).e("cameraProcess $title 1 $fieldIdForCamera")
        if (fieldIdForCamera != -1) (ma as Activity).showCamera(fieldIdForCamera + 1, title, CameraCallback(this))
    }

    /**
     * Inflates a read-only row that opens a DatePickerFragment on click and stores every text
     * change like a text field.
     */
    private fun createDateItem(field: ApiResponseGetRegistrationFields.Field): EditText {
        val fieldView = LayoutInflater.from(activityContext).inflate(R.layout.requisite_item_edit, tableLayout, false)
        val titleText = fieldView.findViewById<View>(R.id.requisite_item_edit_title) as TextView
        titleText.text = field.title
        val editText = fieldView.findViewById<View>(R.id.requisite_item_edit_value) as EditText
        editText.maxLines = 1
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                editTextValuesMap[field.id] = charSequence.toString()
                setCreateButtonEnabled(applyButtonStatus, buttonApply)
            }
            override fun afterTextChanged(editable: Editable) {}
        })

        editText.isClickable = true
        // With focus turned off, tapping opens the picker instead of the keyboard.
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        // The tag is the prefix regsitration followed by the field id, so id 9 gives
        // regsitration9.
        editText.tag = "regsitration${field.id}"
        editText.setOnClickListener {
            lastDatePickerText = editText
            // The current text is parsed with the dd.MM.yyyy pattern to seed the picker.
            val sdf = SimpleDateFormat(DATE_PICKER_FORMAT, Locale.US)
            val calendar = Calendar.getInstance()
            var isErrorDate = false
            try {
                // Empty or unparsable text throws ParseException, and the picker then opens at
                // today's date instead.
                calendar.time = sdf.parse(editText.text.toString())
            } catch (e: ParseException) {
                isErrorDate = true
                val newFragment = DatePickerFragment.newInstance(Calendar.getInstance(
                        Locale.getDefault()) as GregorianCalendar, field.id)
                newFragment.show(ma.supportFragmentManager, null)
            }

            if (!isErrorDate) {
                val newFragment = DatePickerFragment.newInstance(calendar as GregorianCalendar,
                        field.id)
                newFragment.show(ma.supportFragmentManager, null)
            }
        }

        if (field.placeholder != null) editText.hint = field.placeholder

        fieldsMap[field.id] = Field(field.title, fieldView, editText, field.id)
        editText.setText(editTextValuesMap[field.id])
        tableLayout.addView(fieldView)
        return editText
    }

    /**
     * HTML rows are display only: they go into no map, so they are neither validated nor
     * submitted.
     */
    private fun createHtmlFieldItem(field: ApiResponseGetRegistrationFields.Field) {
        val fieldView = LayoutInflater.from(activityContext).inflate(R.layout.registration_item_html, tableLayout, false)
        val title = fieldView.findViewById<View>(R.id.registration_item_html_title) as HtmlTextView
        title.setHtml(field.title, HtmlHttpImageGetter(title))
        tableLayout.addView(fieldView)
    }

    /**
     * Builds a checkbox row whose title is HTML with clickable links.
     */
    private fun createCheckboxFieldItem(field: ApiResponseGetRegistrationFields.Field) {
        val fieldView = LayoutInflater.from(activityContext).inflate(R.layout.registration_item_checkbox, tableLayout, false)
        val checkbox = fieldView.findViewById<View>(R.id.registration_checkbox) as CheckBox
        // LinkMovementMethod makes links in the title clickable inside the checkbox text.
        checkbox.text = Html.fromHtml(field.title)
        checkbox.movementMethod = LinkMovementMethod.getInstance()

        // The saved state is restored before the listener is attached, so restoring it does not
        // resubmit the form.
        val savedValue = checkBoxValuesMap[field.id]
        if (savedValue != null) {
            checkbox.isChecked = savedValue
        }

        checkbox.setOnCheckedChangeListener(checkedChangeListener)
        // The wrapper is created after the restore, so its lastValue matches the restored state.
        checkBoxFieldsMap[field.id] = CheckboxField(field.title, fieldView, checkbox, field.id)
        tableLayout.addView(fieldView)
    }

    /**
     * Builds a spinner from the field values and selects the saved choice when it is still in the
     * list.
     */
    private fun createSelectFieldItem(field: ApiResponseGetRegistrationFields.Field) {
        val fieldView = LayoutInflater.from(activityContext).inflate(R.layout.registration_item_select, tableLayout, false)
        val titleText = fieldView.findViewById<View>(R.id.registration_item_title) as TextView
        titleText.text = field.title
        val selectSpinner = fieldView.findViewById<View>(R.id.registration_spinner) as Spinner
        val selectionList: Array<String> = field.values
        val selectionListArrayList = ArrayList<String>()
        // Field 12 gets an empty first entry ahead of its values.
        if (field.id == "12")
            selectionListArrayList.add("")
        selectionList.forEach {
            selectionListArrayList.add(it)
        }

        val spinnerAdapter: ArrayAdapter<*> = ArrayAdapter(activityContext, android.R.layout.simple_spinner_item, selectionListArrayList)
        spinnerAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        selectSpinner.adapter = spinnerAdapter

        //find saved value position
        var foundPos = -1
        // Looks up the saved value by text; when it is missing, the first entry is selected.
        for (i in selectionListArrayList.indices) {
            if (selectionListArrayList[i] == selectValuesMap[field.id]) {
                foundPos = i
                break
            }
        }

        if (foundPos != -1) selectSpinner.setSelection(foundPos) else selectSpinner.setSelection(0)

        // The listener is attached only after the initial selection.
        selectSpinner.onItemSelectedListener = itemSelectedListener
        selectionFieldsMap[field.id] = SelectionField(field.title, fieldView, selectSpinner, field.id)
        tableLayout.addView(fieldView)
    }

    /**
     * Creates a row by type; any type not listed here gets no row and no map entry.
     */
    private fun createFieldItem(field: ApiResponseGetRegistrationFields.Field) {
        when (field.type) {
            "text" -> createTextFieldItem(field)
            "phone" -> {
                // The phone field is a text row that also mirrors its text into phoneNumber and
                // uses a phone keyboard.
                textPhone = createTextFieldItem(field)
                textPhone.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                        phoneNumber = textPhone.text.toString()
                    }
                    override fun afterTextChanged(editable: Editable?) {}
                })
                textPhone.inputType = InputType.TYPE_CLASS_PHONE
            }
            "checkbox" -> createCheckboxFieldItem(field)
            "select" -> createSelectFieldItem(field)
            "file" -> createFilePickerField(field)
            "html" -> createHtmlFieldItem(field)
            "date" -> createDateItem(field)
        }
    }

    /**
     * Loads the field list, rebuilds every row and registers with EventBus; the form root shows at
     * once while loading runs.
     */
    override fun show() {
        Timber.tag(logTag).e("show()")
        showLoading()
        TaxiApi.getRegistrationFields(object : ICallbackRegistrationFields {
            override fun Success(response: List<ApiResponseGetRegistrationFields.Field>, driverAutoRegistration: Boolean) {
                registrationFields = response
                this@RegistrationScreen.driverAutoRegistration = driverAutoRegistration
                fieldsMap.clear()
                fileFieldsMap.clear()
                checkBoxFieldsMap.clear()
                selectionFieldsMap.clear()
                tableLayout.removeAllViews()
                for (field in response) {
                    Timber.tag(logTag).e("show() ${field.value} ${field.id} ${field.title} ${field.type}")
                    val sharedPrefs: SharedPreferences? = context?.getSharedPreferences("jumper", Context.MODE_PRIVATE)
                    if (field.id == "20") field.value = sharedPrefs?.getString("referrer", "")
                    if (field.visible) createFieldItem(field)
                }
                hideLoading()

                // For field 57, listener off, set false, listener on, set true: the listener then
                // sees true against lastValue false, stores it and calls submitChanges, so the box
                // ends up checked and the form is resubmitted once.
                checkBoxFieldsMap.filter { it.key == "57" }.iterator().forEach {
                    val field = it.value
                    // detach the listener while the default state is restored
                    field.checkBox.setOnCheckedChangeListener(null)
                    field.lastValue = false
                    field.checkBox.isChecked = false
                    // reattach the listener so the next change is handled
                    field.checkBox.setOnCheckedChangeListener(checkedChangeListener)
                    // In the rebuild that follows, the box is restored as checked with lastValue
                    // true, so this does not repeat.
                    field.checkBox.isChecked = true
                    Timber.tag(logTag).e("show() ${field.id} ${field.name}")
                    showLoading()
                }
            }

            override fun fail(error: String) {
                Timber.tag(logTag).e("show() error $error")
                hideLoading()
            }

            override fun error(throwable: Throwable) {
                Timber.tag(logTag).e("show() throwable $throwable")
                hideLoading()
            }
        })

        // The form root becomes visible before the fields arrive.
        screen.visibility = View.VISIBLE
        // EventBus throws if this subscriber is already registered, so every show must be followed
        // by hide before the next show.
        EventBus.getDefault().register(this)
    }

    /**
     * Hides the form and unregisters from EventBus.
     */
    override fun hide() {
        screen.visibility = View.GONE
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only RESULT_OK results count; the field comes from the request code minus the camera or file
     * offset, and the camera match is checked first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResultEvent(event: ActivityResultEvent) {
        Timber.tag(logTag).e("onActivityResultEvent ${event.data} ${event.requestCode} ${event.resultCode}")
        if (event.resultCode == Activity.RESULT_OK) {
            // Each field id is parsed with toInt(), so the ids in fileFieldsMap must be numeric.
            val fileFromCamera: FileField? = fileFieldsMap.values.firstOrNull { field -> field.id.toInt() == event.requestCode - REQUEST_CAMERA_CODE }
            val fileFromGallery: FileField? = fileFieldsMap.values.firstOrNull { field -> field.id.toInt() == event.requestCode - REQUEST_FILE_CODE }

            Timber.tag(logTag).e("onActivityResultEvent ${fileFromCamera?.id} name: ${fileFromCamera?.name}")
            if (fileFromCamera != null) {
                Timber.tag(logTag).e("onActivityResultEvent fileFromCamera")
                // The photo Uri comes from mPhotoFile through the cards.baranka.provider
                // FileProvider authority.
                val photoURI = FileProvider.getUriForFile(ma as Context, "cards.baranka.provider", mPhotoFile!!)
                setupFileView(photoURI, fileFromCamera)
                registrationViewModel.addNewResultToState(listOf(photoURI to fileFromCamera))
            } else if (fileFromGallery != null) {
                Timber.tag(logTag).e("onActivityResultEvent fileFromGallery")
                // A single pick arrives as data and a multiple pick as clipData; either way only
                // the first Uri is used.
                val selectedMedia = event.data?.data?.let { listOf(it) } ?: run {
                    event.data?.clipData?.let { items ->
                        Array(items.itemCount) { index ->
                            items.getItemAt(index).uri
                        }
                    }?.asList()
                }

                Timber.tag(logTag).e(fileFromGallery.toString())
                Timber.tag(logTag).e(selectedMedia.toString())
                val selectedFile = selectedMedia!!.first()
                setupFileView(selectedFile, fileFromGallery)
                registrationViewModel.addNewResultToState(listOf(selectedFile to fileFromGallery))
            }

            // Posted to the main looper, so the apply state is recomputed after this event has
            // been handled.
            Handler(Looper.getMainLooper()).post {
                setCreateButtonEnabled(applyButtonStatus, buttonApply)
            }
        }
    }

    /**
     * Shows the display name of the picked file, stores it by field id so rebuilds restore it, and
     * hides the add button.
     */
    private fun setupFileView(photoURI: Uri, field: FileField) {
        field.requestFileName.text = ImageUtil.getFileName(photoURI, ma as Activity)
        fileValuesMap[field.id] = field.requestFileName.text.toString()
        field.requestFileName.visibility = View.VISIBLE
        field.hideAddBtn()
    }

    override fun isCurrentScreenVisible(): Boolean = screen.visibility == View.VISIBLE

    /**
     * Opens the system document picker with multiple selection allowed and an optional list of
     * MIME types.
     */
    private fun openFileIntent(mimeType: String, extraMimeTypes: Array<String>? = null, id: String) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.type = mimeType
        if (extraMimeTypes != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes)
        }
        // The request code is the field id plus REQUEST_FILE_CODE, so id 7 gives 100008 and
        // onActivityResultEvent subtracts 100001 to get back to 7.
        ma.startActivityForResult(Intent.createChooser(intent, "Выберите файл"), id.toInt() + REQUEST_FILE_CODE)
    }

    // stores the checkbox state and resubmits the form when the value changes
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        val field = checkBoxFieldsMap.values.firstOrNull { it.checkBox == buttonView }
        // The form is resubmitted only when the state differs from lastValue, so setting a box to
        // the state it already has stores the value but does not call submitChanges.
        if (field != null) {
            checkBoxValuesMap[field.id] = isChecked
            if (field.lastValue != isChecked) {
                field.lastValue = isChecked
                submitChanges()
            }
        }
        setCreateButtonEnabled(applyButtonStatus, buttonApply)
    }

    /**
     * Wraps a text or date row with its EditText; the name is the field title, which
     * getValueForTitle matches on.
     */
    class Field(var name: String, private val viewParent: View, var editText: EditText, val id: String) {
        fun isRequired(rFields: List<ApiResponseGetRegistrationFields.Field>): Boolean {
            // first throws NoSuchElementException if this id is not in the list, so the list must
            // be the one the rows were built from.
            val result = rFields.first { it.id == id }
            return result.visible && result.required
        }

        /**
         * show and hide change visibility only when it differs.
         */
        fun show() {
            if (viewParent.visibility != View.VISIBLE) {
                viewParent.visibility = View.VISIBLE
            }
        }

        fun hide() {
            if (viewParent.visibility != View.GONE) {
                viewParent.visibility = View.GONE
            }
        }
    }

    /**
     * Wraps a spinner row; the lookup, show and hide rules match Field.
     */
    class SelectionField(var name: String, private val viewParent: View, var spinner: Spinner, val id: String) {
        /**
         * Taken from the selection in place at construction, which createSelectFieldItem sets just
         * before.
         */
        var lastValue = if (spinner.selectedItem == null) "" else spinner.selectedItem.toString()

        fun isRequired(rFields: List<ApiResponseGetRegistrationFields.Field>): Boolean = rFields.first { it.id == id }.let { it.visible && it.required }

        fun show() {
            if (viewParent.visibility != View.VISIBLE) {
                viewParent.visibility = View.VISIBLE
            }
        }

        fun hide() {
            if (viewParent.visibility != View.GONE) {
                viewParent.visibility = View.GONE
            }
        }
    }

    /**
     * Name and id of a file field.
     */
    interface IFileField {
        var name: String
        val id: String
    }

    /**
     * Wraps a file row together with the label that holds the chosen file name.
     */
    class FileField(override var name: String, private val viewParent: View, var requestFileName: TextView, override val id: String) : IFileField {
        fun isRequired(rFields: List<ApiResponseGetRegistrationFields.Field>): Boolean = rFields.first { it.id == id }.let { it.visible && it.required }

        /**
         * Looks the add button up inside this row, so only this row's button is hidden.
         */
        fun hideAddBtn() {
            val addBtn = viewParent.findViewById<View>(R.id.button_requisite_create)
            addBtn.visibility = View.GONE
        }

        fun show() {
            if (viewParent.visibility != View.VISIBLE) {
                viewParent.visibility = View.VISIBLE
            }
        }

        fun hide() {
            if (viewParent.visibility != View.GONE) {
                viewParent.visibility = View.GONE
            }
        }
    }

    /**
     * Wraps a checkbox row; lastValue is the baseline that checkedChangeListener compares against.
     */
    class CheckboxField(var name: String, private val viewParent: View, var checkBox: CheckBox, val id: String) {
        /**
         * Holds the box state at construction, which is the restored state.
         */
        var lastValue = checkBox.isChecked

        fun isRequired(rFields: List<ApiResponseGetRegistrationFields.Field>): Boolean = rFields.first { it.id == id }.let { it.visible && it.required }

        fun show() {
            if (viewParent.visibility != View.VISIBLE) {
                viewParent.visibility = View.VISIBLE
            }
        }

        fun hide() {
            if (viewParent.visibility != View.GONE) {
                viewParent.visibility = View.GONE
            }
        }
    }

    /**
     * Keeps one digit per slot and pushes any extra digits into the next slot; it also drives
     * auto-send for codes and the save button for PINs.
     */
    inner class TextWatcherCode(private val code: EditText, private val nextCode: EditText?, private val hintView: TextView, private val hintText: String, private val type: AuthorizeActivity.TextWatcherType) : TextWatcher {
        private var newLen = 0

        override fun afterTextChanged(p0: Editable) {
            // A non-empty last code slot submits the code on its own, with no button press. In the
            // PIN screen, the save button is enabled only while all four slots hold a digit.
            if (type == AuthorizeActivity.TextWatcherType.CODE && nextCode == null && code.text!!.isNotEmpty()) {
                setSendCodeButtonEnabled(true)
                sendCode()
            } else if(type == AuthorizeActivity.TextWatcherType.PIN_CREATE){
                // Save is enabled only while all four PIN slots hold text.
                setCreatePINButtonEnabled(editTextsPinCodeCreate.all { it?.text?.isNotEmpty() == true })
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        /**
         * Pasting 1234 into slot 0 keeps 1 and pushes 234 to slot 1, whose own watcher keeps 2 and
         * pushes 34 on, until slot 3 holds 4 and sends the code.
         */
        override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
            this.newLen = s.length
            val text = Regex("[^0-9]").replace(s.toString(), "")
            // A single digit or empty text needs no change, so normal typing returns here.
            if (text.contentEquals(s) && text.length <= 1) return

            val tw = this
            // The watcher removes itself so its own setText does not call it again, and adds
            // itself back at the end.
            code.removeTextChangedListener(tw)
            code.setText(text.substring(0, 1))
            // Any earlier error hint goes back to the default text and color.
            hintView.text = hintText
            hintView.setTextColor(ContextCompat.getColor(activityContext, R.color.colorCodeHint))
            if (nextCode != null) {
                // Writing the rest into the next slot runs that slot's watcher in turn, which
                // carries the digits across the slots.
                nextCode.setText(text.substring(1))
                nextCode.requestFocus()
                nextCode.setSelection(if (nextCode.text.isEmpty()) 0 else 1)
            }
            code.addTextChangedListener(tw)
        }
    }

    companion object {
        private const val TAG = "RegistrationScreen"
        /**
         * Offset added to the field id for camera requests.
         */
        const val REQUEST_CAMERA_CODE = 1
        /**
         * Offset added to the field id for file-picker requests.
         */
        const val REQUEST_FILE_CODE = 100001

        /**
         * Pattern used to parse date fields before opening the picker.
         */
        private const val DATE_PICKER_FORMAT = "dd.MM.yyyy"

        /**
         * Hides the keyboard using the focused view, or a new View when nothing has focus; any
         * exception is only logged.
         */
        fun hideKeyboard(ma: Activity) {
            val imm = ma.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            var view = ma.currentFocus
            if (view == null) {
                view = View(ma as Context)
            }
            try {
                imm.hideSoftInputFromWindow(view?.windowToken, 0)
            } catch (e: Exception) {
                Timber.tag(TAG).e(e)
            }
        }

        /**
         * Finds a value by title, not by id: text fields first, then checkboxes as 1 or 0, then
         * spinners; the first match wins and null means no widget has that title.
         */
        private fun getValueForTitle(title: String, fields: MutableCollection<Field>, selectionFields: MutableCollection<SelectionField>?, checkBoxFields: MutableCollection<CheckboxField>?): String? {
            fields.forEach {
                if (it.name.compareTo(title) == 0) {
                    return it.editText.text.toString()
                }
            }

            checkBoxFields!!.forEach {
                if (it.name.compareTo(title) == 0) {
                    return if (it.checkBox.isChecked) "1" else "0"
                }
            }

            selectionFields!!.forEach {
                if (it.name.compareTo(title) == 0) {
                    return if (it.spinner.selectedItem == null) "" else it.spinner.selectedItem.toString()
                }
            }

            return null
        }

        /**
         * Walks the server fields in order and adds an id, title and value object for each title
         * that has a widget.
         */
        fun createFieldsJson(fields: MutableCollection<Field>, selectionFields: MutableCollection<SelectionField>, checkBoxFields: MutableCollection<CheckboxField>, registrationFields: List<ApiResponseGetRegistrationFields.Field>): JSONArray {
            val fieldsJSONArray = JSONArray()
            var fieldValue: String?
            var field: ApiResponseGetRegistrationFields.Field
            val count: Int = registrationFields.size
            for (i in 0 until count) {
                val fieldJson = JSONObject()
                try {
                    field = registrationFields[i]
                    val fieldTitle = field.title
                    fieldValue = getValueForTitle(fieldTitle, fields, selectionFields, checkBoxFields)
                    // Fields with no value are skipped, and so is field 14 when its value is 0,
                    // which is an unchecked checkbox.
                    if (fieldValue == null || (field.id == "14" && fieldValue == "0")) continue
                    fieldJson.put("id", field.id)
                    fieldJson.put("title", field.title)
                    fieldJson.put("value", fieldValue)
                    fieldsJSONArray.put(fieldJson)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return fieldsJSONArray
        }

        /**
         * A disabled button is dimmed to alpha 0.3.
         */
        fun setCreateButtonEnabled(enabled: Boolean, buttonApply: Button) {
            buttonApply.isEnabled = enabled
            if (enabled) {
                buttonApply.alpha = 1.0f
            } else {
                buttonApply.alpha = 0.3f
            }
        }
    }
}
