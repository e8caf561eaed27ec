/*
 * Runs the contract step of registration. show() takes an intro HTML text and a list of fields
 * from the server, adds one table row per field, and wraps each row in a helper that stores the
 * field's index in that list. Text, date, checkbox, select and file rows are kept in separate
 * lists, and their values are read back by title into id/title/value JSON when the apply button is
 * pressed. The button stays enabled only while every required field is filled, and this is checked
 * again after each edit, selection, picked file and lifecycle callback. Submission validates the
 * values with TaxiApi first, then turns the URIs held by RegistrationViewModel into files and
 * sends the contract with or without them. Dates arrive through an application-wide flow and
 * picked files through EventBus activity-result events, so the screen registers with the bus in
 * init and unregisters in onDestroy.
 */
package cards.baranka.presentation.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import cards.baranka.JumpApplication
import cards.baranka.R
import cards.baranka.data.bus.ActivityResultEvent
import cards.baranka.data.callbacks.ICallbackAddRequisite
import cards.baranka.data.callbacks.ICallbackValidateRegistration
import cards.baranka.data.dataModels.ApiResponseGetRegistrationFields
import cards.baranka.data.local.UserInfo
import cards.baranka.data.server.TaxiApi
import cards.baranka.presentation.activities.AuthorizeActivity
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.activities.WelcomeActivity
import cards.baranka.presentation.screens.registration.DatePickerFragment
import cards.baranka.presentation.screens.registration.RegistrationScreen
import cards.baranka.presentation.screens.registration.RegistrationViewModel
import cards.baranka.presentation.screens.registration.showCamera
import cards.baranka.utility.compressor.ImageUtil

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MultipartBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

import timber.log.Timber

/**
 * The constructor casts activityContext to FragmentActivity in fa, so any other kind of Context
 * throws ClassCastException here. Every view is looked up in that activity, so its layout must
 * already contain the contract screen views.
 */
class ContractScreen(val activityContext: Context) : Screen() {
    val fa = (activityContext as FragmentActivity)

    /**
     * Koin resolves this against the activity, so the view model belongs to that activity's scope.
     * It keeps the URIs of picked files until applyRegistration reads them.
     */
    internal val registrationViewModel: RegistrationViewModel by fa.viewModel()

    /**
     * The flow collector uses this pattern to write a picked date, and createDateItem uses it to
     * parse the date back, so a shown date can reopen the picker on the same day.
     */
    val DATE_PICKER_FORMAT = "dd.MM.yyyy"

    /**
     * Set only for "phone" fields. If there are several phone fields, it holds the last one
     * created.
     */
    lateinit private var textPhone: EditText

    private var isCurrentScreenVisible = false
    private var lastDatePickerText: EditText? = null
    /**
     * Set by the camera callback in cameraProcess. onActivityResultEvent reads it to build the
     * content URI of the photo just taken.
     */
    private var mPhotoFile: File? = null

    private val TAG = "ContractScreen"

    lateinit var screen: RelativeLayout

    /**
     * The four wrapper lists grow in the order fields are created. Each entry's fieldIdx indexes
     * into registrationFields, which is where visibility, the required flag and submitOnChange are
     * looked up.
     */
    private val fileFields = mutableListOf<FileField>()
    private val fields = mutableListOf<CreateRequisiteScreen.Field>()
    private val checkBoxFields = mutableListOf<CheckboxField>()
    private val selectionFields = mutableListOf<SelectionField>()
    /**
     * Empty until show() replaces it. Lookups by fieldIdx only make sense after show() has filled
     * both this list and the wrapper lists.
     */
    private var registrationFields: List<ApiResponseGetRegistrationFields.Field>
            = mutableListOf()


    lateinit var buttonApply: Button
    /**
     * Hidden and cleared before each submission. It is shown with the server text or the exception
     * message when a step fails.
     */
    val textErrorValidation: TextView
    private lateinit var tableLayout: TableLayout


    init {
        // Registers first so that onActivityResultEvent can receive picked files and photos. The
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        screen = fa.findViewById<RelativeLayout>(R.id.contract_screen)


        val buttonBack = fa.findViewById<ImageButton>(R.id.button_back_contract)
        // The back button does not go to a previous screen; it runs logout().
        buttonBack.setOnClickListener {
            logout()
        }

        buttonApply = fa.findViewById<Button>(R.id.button_contract_apply)
        textErrorValidation = fa.findViewById<TextView>(R.id.contract_error_text)
        textErrorValidation.text = ""
        textErrorValidation.visibility = View.GONE

        buttonApply.setOnClickListener { applyRegistration() }

        tableLayout = fa.findViewById<TableLayout>(R.id.list_contract_fields)

        // The wrapper lists are still empty here, so applyButtonStatus is true. The button
        // therefore starts enabled until show() adds required fields.
        applyButtonEnable()

        // Collects date results for the whole application. A result (id, calendar) is formatted
        // with DATE_PICKER_FORMAT in Locale.US and written into the EditText tagged "contract" +
        // id, which createDateItem sets up. For example, id 7 goes to the view tagged "contract7".
        // If no view has that tag, the safe call skips the result.
        lifecycleScope.launch {
            (activityContext.applicationContext as JumpApplication).datePickerFlow.flow.collect { result ->
                val (id, calendar) = result
                val formatDate = SimpleDateFormat(DATE_PICKER_FORMAT, Locale.US)
                // Giving the formatter the received calendar makes it format in that calendar's
                // time zone, so the day shown is the one that was picked.
                formatDate.calendar = calendar

                val dateString = formatDate.format(calendar.time)

                val valueText = screen.findViewWithTag<EditText>("contract$id")
                valueText?.setText(dateString)

                // Each date result is logged at error level and also sent to Crashlytics as a
                // non-fatal exception carrying the calendar and the formatted string.
                Timber.e("DATE RESULT  $id $calendar $dateString")
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("Date result: calendar: $calendar formatDate: $formatDate dateString: $dateString"))
            }
        }
    }

    /**
     * Clears the stored phone, hides the keyboard and opens WelcomeActivity without animation.
     * This method does not finish the current activity.
     */
    fun logout(){
        RegistrationScreen.hideKeyboard(fa)

        UserInfo.phone = null

        val inputMethodManager =
            activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard a second time, this time through the screen's own window token.
        inputMethodManager?.hideSoftInputFromWindow(screen.windowToken, 0)

        val intent = Intent(activityContext, WelcomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        activityContext.startActivity(intent)

    }

    override fun onStart() {
        Timber.tag(TAG).e("onStart")

        super.onStart()

        // Checks the button state again so it matches any field values that changed while the
        // screen was not shown.
        applyButtonEnable()

    }

    override fun onResume() {
        Timber.tag(TAG).e("onResume")
        super.onResume()
        // Same check as in onStart.
        applyButtonEnable()

    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy(), so no activity results reach this screen after it
        // is destroyed. Without this call, EventBus would keep a reference to the screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        Timber.tag(TAG).e("onDestroy")
    }

    /**
     * Builds the Gson-serialized string that processContractNew sends. It walks registrationFields
     * in order and adds {"id","title","value"} for every field that getValueForTitle resolves.
     * Html, file and unknown-type fields resolve to null and are left out. For example, a checked
     * checkbox titled "Agree" becomes {"id":<its id>,"title":"Agree","value":"1"}.
     */
    fun createFieldsJsonArray(fields: List<CreateRequisiteScreen.Field>,
                              selectionFields: List<SelectionField>?,
                              checkBoxFields: List<CheckboxField>?,
                              registrationFields: List<ApiResponseGetRegistrationFields.Field>
    ): String {
        val jsonList = JsonArray()
        for (i in registrationFields.indices) {
            try {
                val field = registrationFields[i]

                val title: String = field.title
                val value = getValueForTitle(title, fields, selectionFields, checkBoxFields,
                    registrationFields)
                if (value != null) {
                    val fieldJsonElement = JsonObject()
                    fieldJsonElement.addProperty("id", field.id)
                    fieldJsonElement.addProperty("title", field.title)
                    fieldJsonElement.addProperty("value", value)
                    jsonList.add(fieldJsonElement)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        jsonList.toString()

        return jsonList.toString()
    }

    /**
     * Matches by title, not by id. It searches text and date fields first, then checkboxes, then
     * selects, and the first match wins, so two fields that share a title both report the first
     * one's value. The !! on checkBoxFields and selectionFields means callers must pass non-null
     * lists, as applyRegistration does with the class lists.
     */
    private fun getValueForTitle(title: String,
                                 fields: List<CreateRequisiteScreen.Field>,
                                 selectionFields: List<SelectionField>?,
                                 checkBoxFields: List<CheckboxField>?,
                                 registrationFields: List<ApiResponseGetRegistrationFields.Field>
    ): String? {
        for (i in fields.indices) {
            if (fields[i].name.compareTo(title) == 0) {
                val textValue = fields[i].editText
                return textValue.text.toString()
            }
        }
        for (i in checkBoxFields!!.indices) {
            if (checkBoxFields[i].name.compareTo(title) == 0) {
                // A checked box gives "1" and an unchecked one gives "0". updateFields accepts the
                // same encoding when it reads server values back.
                return if (checkBoxFields[i].checkBox.isChecked()) "1" else "0"
            }
        }
        for (i in selectionFields!!.indices) {
            if (selectionFields[i].name.compareTo(title) == 0) {
                // An empty spinner gives "" rather than null, so every select field is included in
                // the payload.
                return if (selectionFields[i].spinner.selectedItem == null) ""
                else selectionFields[i].spinner.selectedItem.toString()
            }
        }
        return null
    }

    /**
     * Does the same traversal and skipping as createFieldsJsonArray but builds an org.json array,
     * which is the form TaxiApi.validateContract takes. A JSONException from put drops only that
     * field, and the loop continues with the next one.
     */
    fun createFieldsJson(fields: List<CreateRequisiteScreen.Field>,
                         selectionFields: List<SelectionField>?,
                         checkBoxFields: List<CheckboxField>?,
                         registrationFields: List<ApiResponseGetRegistrationFields.Field>
    ): org.json.JSONArray {
        val jsonList = org.json.JSONArray()
        for (i in registrationFields.indices) {
            // A new object is made on each pass but added only when the value is non-null.
            val fieldJsonElement = org.json.JSONObject()
            try {
                val field = registrationFields[i]
                val title: String = field.title
                val value = getValueForTitle(title, fields, selectionFields, checkBoxFields,
                    registrationFields)
                if (value != null) {
                    fieldJsonElement.put("id", field.id)
                    fieldJsonElement.put("title", field.title)
                    fieldJsonElement.put("value", value)
                    jsonList.put(fieldJsonElement)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return jsonList
    }


    /**
     * Submits in two stages: validate, then send. The button is disabled at once so the contract
     * can't be sent again while requests are running. Each failure path enables it again and shows
     * the message. On success it stays disabled because the host navigates away.
     */
    private fun applyRegistration() {
        buttonApply.isEnabled = false
        textErrorValidation.text = ""
        textErrorValidation.visibility = View.GONE
        RegistrationScreen.hideKeyboard(fa)

        // Both payloads are built from the same views at the same moment, so the values that are
        // validated are the ones that get submitted.
        val array = createFieldsJson(fields, selectionFields, checkBoxFields, registrationFields)

        val jsonArray = createFieldsJsonArray(fields, selectionFields, checkBoxFields, registrationFields)

        // Records both payloads as a non-fatal Crashlytics report before any request is made.
        FirebaseCrashlytics.getInstance()
            .recordException(Exception("BEFORE REGISTRATION: $array $jsonArray"))

        TaxiApi.validateContract(array, object : ICallbackValidateRegistration {
            override fun Success() {
                // The work runs in a coroutine on the screen's scope because awaiting the files
                // suspends. The callback itself returns at once.
                scope.launch {
                    // toList() copies the URIs, so anything added to the state during processing
                    // does not change the list being processed.
                    val uris = registrationViewModel.state.uris.toList()
                    val compressorDeffereds = registrationViewModel.processActivityResult(uris,
                        fa.contentResolver)
                    val images = mutableListOf<File>()
                    // Each deferred is awaited in turn on the IO dispatcher. If one fails, await
                    // rethrows, the coroutine ends, and nothing is submitted.
                    withContext(Dispatchers.IO) {
                        for (compressorDeffered in compressorDeffereds) {
                            images.add(compressorDeffered.await())
                        }
                    }
                    // With no picked files the overload without files is used; otherwise the files
                    // go as the second argument. Both paths use the same callback logic.
                    if (images.size == 0) {
                        TaxiApi.processContractNew(jsonArray, object : ICallbackAddRequisite{
                            override fun success() {
                                // Clears fromAuthoregistration and sets agreementApplied before
                                // leaving. An AuthorizeActivity host handles navigation through
                                // its own startMainActivity. Any other host starts MainActivity
                                // without animation and finishes itself.
                                UserInfo.fromAuthoregistration = false
                                UserInfo.agreementApplied = true
                                if(fa is AuthorizeActivity){
                                    fa.startMainActivity()
                                }else{
                                    val intent = Intent(activityContext, MainActivity::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION

                                    activityContext.startActivity(intent)
                                    fa.finish()
                                }
                            }

                            // error carries an exception, and its localized message is shown. fail
                            // carries server text, which is shown as is. Both enable the button
                            // again so the user can retry.
                            override fun error(throwable: Throwable) {
                                buttonApply.isEnabled = true
                                textErrorValidation.visibility = View.VISIBLE
                                textErrorValidation.text = throwable.localizedMessage
                            }

                            override fun fail(error: String) {
                                buttonApply.isEnabled = true
                                textErrorValidation.visibility = View.VISIBLE
                                textErrorValidation.text = error
                            }

                        })
                    } else {
                        // Same handling as the branch without files, but the files are sent with
                        // the JSON.
                        TaxiApi.processContractNew(jsonArray, images, object : ICallbackAddRequisite{
                            override fun success() {
                                UserInfo.fromAuthoregistration = false
                                UserInfo.agreementApplied = true
                                if(fa is AuthorizeActivity){
                                    fa.startMainActivity()
                                }else{
                                    val intent = Intent(activityContext, MainActivity::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION

                                    activityContext.startActivity(intent)
                                    fa.finish()
                                }
                            }

                            override fun error(throwable: Throwable) {
                                buttonApply.isEnabled = true
                                textErrorValidation.visibility = View.VISIBLE
                                textErrorValidation.text = throwable.localizedMessage
                            }

                            override fun fail(error: String) {
                                buttonApply.isEnabled = true
                                textErrorValidation.visibility = View.VISIBLE
                                textErrorValidation.text = error
                            }

                        })
                    }
                }
            }

            // Validation failed: nothing is uploaded, the entered values stay in place, and the
            // button can be pressed again.
            override fun fail(error: String) {
                buttonApply.isEnabled = true
                textErrorValidation.visibility = View.VISIBLE
                textErrorValidation.text = error
            }

            override fun error(throwable: Throwable) {
                buttonApply.isEnabled = true
                textErrorValidation.visibility = View.VISIBLE
                textErrorValidation.text = throwable.localizedMessage
            }
        })

    }

    /**
     * Shared by every text, phone and date EditText. On each change it compares the current text
     * with lastValue, but only for fields whose registration entry has submitOnChange. For
     * example, a submitOnChange field that goes from "" to "A" counts as changed, so submitChanges
     * runs. The button is checked again on every change either way.
     */
    private val editFieldsWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            var nothingChanged = true
            isAllRequiredCheckboxesFilled
            for (field in fields) if (field.isRequired(registrationFields)) {
                if (field.editText.length() == 0);
            }
            for (field in fields) {
                if (registrationFields[field.fieldIdx].submitOnChange) {
                    if (field.editText.text.toString() != field.lastValue) {
                        nothingChanged = false
                    }
                }
                // lastValue is refreshed for every text field after the comparison, so the next
                // call compares against this text.
                field.lastValue = field.editText.text.toString()
            }
            if (!nothingChanged) {
                submitChanges()
            }
            applyButtonEnable()
        }

        override fun afterTextChanged(editable: Editable) {

        }
    }

    /**
     * Only checks the button state again. This is where each listener's change detection leads.
     */
    private fun submitChanges() {
        applyButtonEnable()
    }

    /**
     * Does nothing until buttonApply has been assigned. Otherwise it computes applyButtonStatus
     * and passes it to the RegistrationScreen helper, which sets the button's state.
     */
    fun applyButtonEnable() {
        if (this::buttonApply.isInitialized) {
            val newStatus = applyButtonStatus
            RegistrationScreen.setCreateButtonEnabled(newStatus, buttonApply)
        }
    }

    /**
     * The row is inflated with tableLayout as its parent for layout params but not attached;
     * addView at the end appends it. The wrapper is added before setText(""), so the watcher pass
     * that setText triggers already includes this field. The EditText is returned so the phone
     * case can change its input type.
     */
    private fun createTextFieldItem(field: ApiResponseGetRegistrationFields.Field, fieldIdx: Int): EditText {
        val cell = LayoutInflater.from(activityContext).inflate(R.layout.requisite_item_edit, tableLayout, false)
        val titleView = cell.findViewById<TextView>(R.id.requisite_item_edit_title)
        titleView.text = field.title
        val textValue = cell.findViewById<EditText>(R.id.requisite_item_edit_value)
        textValue.maxLines = 1
        textValue.imeOptions = 5

        // Plain text by default; the phone case overrides this afterwards.
        textValue.inputType = InputType.TYPE_CLASS_TEXT

        textValue.addTextChangedListener(editFieldsWatcher)

        if (field.placeholder != null) {
            textValue.hint = field.placeholder
        }
        fields.add(CreateRequisiteScreen.Field(field.title, cell, textValue, fieldIdx))
        textValue.setText("")

        tableLayout.addView(cell)

        return textValue
    }


    /**
     * A display-only row. It is not added to any wrapper list, so it is never checked for the
     * button and never submitted. HtmlHttpImageGetter lets images referenced in the HTML load over
     * HTTP.
     */
    private fun createHtmlFieldItem(field: ApiResponseGetRegistrationFields.Field) {
        val cell = LayoutInflater.from(activityContext).inflate(R.layout.registration_item_html, tableLayout, false)

        val textField = cell.findViewById<HtmlTextView>(R.id.registration_item_html_title)
        textField.setHtml(field.title, HtmlHttpImageGetter(textField))

        tableLayout.addView(cell)
    }

    /**
     * True when every required text or date field has at least one character. This is the same
     * test as the first loop of applyButtonStatus.
     */
    private val isAllRequiredTextFieldsFilled: Boolean
        get() {
            for (field in fields) {
                if (field.isRequired(registrationFields)) {
                    if (field.editText.length() == 0) {
                        return false
                    }
                }
            }
            return true
        }

    /**
     * True when every required checkbox is checked. This is the same test as the second loop of
     * applyButtonStatus.
     */
    private val isAllRequiredCheckboxesFilled: Boolean
        get() {
            for (field in checkBoxFields) {
                if (field.isRequired(registrationFields)) {
                    if (!field.checkBox.isChecked()) {
                        return false
                    }
                }
            }
            return true
        }

    /**
     * The title is parsed as HTML, and LinkMovementMethod lets links inside it be tapped. The
     * listener scans all checkbox wrappers and stops at the first changed submitOnChange box.
     * Wrappers after that one keep their old lastValue until the next event. For example, if A and
     * B both submit on change and A is toggled, A is updated and B is not looked at.
     */
    private fun createCheckboxFieldItem(field: ApiResponseGetRegistrationFields.Field, fieldIdx: Int) {
        val cell = LayoutInflater.from(activityContext).inflate(R.layout.registration_item_checkbox, tableLayout, false)

        val checkBox: CheckBox = cell.findViewById<CheckBox>(R.id.registration_checkbox)

        val htmlTitle = Html.fromHtml(field.title)
        checkBox.text = htmlTitle
        checkBox.movementMethod = LinkMovementMethod.getInstance()

        checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
                var nothingChanged = true
                for (field in checkBoxFields) {
                    if (registrationFields[field.fieldIdx].submitOnChange) {
                        if (field.checkBox.isChecked() != field.lastValue) {
                            field.lastValue = field.checkBox.isChecked()
                            nothingChanged = false
                            break
                        }
                    }
                    field.lastValue = field.checkBox.isChecked()
                }
                if (!nothingChanged) {
                    submitChanges()
                }
                applyButtonEnable()
            }
        })
        // CheckboxField reads the box's current checked state when it is constructed, so its
        // lastValue starts in sync with the box.
        checkBoxFields.add(CheckboxField(field.title, cell, checkBox, fieldIdx))

        tableLayout.addView(cell)
    }

    /**
     * Null entries are removed before the adapter is built. Position 0 is preselected, so a select
     * with any values always has a value. This listener differs from itemSelectedListener only in
     * not checking the button again. updateFields swaps it for itemSelectedListener on spinners
     * whose selection differs from the server value.
     */
    private fun createSelectFieldItem(field: ApiResponseGetRegistrationFields.Field, fieldIdx: Int) {
        val cell = LayoutInflater.from(activityContext).inflate(R.layout.registration_item_select, tableLayout, false)
        val titleView = cell.findViewById<TextView>(R.id.registration_item_title)
        titleView.text = field.title
        val spinner = cell.findViewById<Spinner>(R.id.registration_spinner)
        val values = field.values.filterNotNull()
        val dataAdapter = ArrayAdapter<Any>(activityContext, android.R.layout.simple_spinner_item, values)

        dataAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        spinner.adapter = dataAdapter
        spinner.setSelection(0)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                var nothingChanged = true
                for (field in selectionFields) {
                    if (registrationFields[field.fieldIdx].submitOnChange) {
                        if (field.lastValue.compareTo(
                                if (field.spinner.selectedItem == null) "" else field.spinner.selectedItem.toString()) != 0) {

                            field.lastValue = field.spinner.selectedItem.toString()
                            nothingChanged = false
                            break
                        }
                    }
                    field.lastValue = if (field.spinner.selectedItem == null) "" else field.spinner.selectedItem.toString()
                }
                if (!nothingChanged) {
                    submitChanges()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }
        selectionFields.add(SelectionField(field.title, cell, spinner, fieldIdx))
        tableLayout.addView(cell)
    }


    private fun createFieldItem(field: ApiResponseGetRegistrationFields.Field, fieldIdx: Int) {
        Timber.tag(TAG).d(
            "FIELD_C type: " + field.type
                    + " title: " + field.title + " isRequired: " + field.required + " visible: " + field.visible)
        // Marks every field visible when it is created. As a result, the visibility check in
        // updateFields shows each row, and isRequired comes down to the required flag alone.
        field.visible = true

        // Unknown types get no row and no wrapper, so they are never checked for the button and
        // never submitted.
        when (field.type) {
            "text" -> {
                Timber.tag(TAG).d("FIELD_TEXTph: " + field.placeholder)
                createTextFieldItem(field, fieldIdx)
            }

            "date" -> {
                createDateItem(field, fieldIdx)
            }
            "html" -> createHtmlFieldItem(field)

            "phone" -> {
                // Reuses the text row, then switches it to phone input.
                textPhone = createTextFieldItem(field, fieldIdx)
                textPhone.inputType = InputType.TYPE_CLASS_PHONE
            }

            "checkbox" -> createCheckboxFieldItem(field, fieldIdx)

            "select" -> createSelectFieldItem(field, fieldIdx)

            "file" -> createFilePickerField(field, fieldIdx)

        }

    }

    /**
     * The file-name label starts empty and hidden. Its text becoming non-empty, which
     * setupFileView does, is how applyButtonStatus treats a required file as filled. The FileField
     * id is fieldIdx as a string, for example "4" for fieldIdx 4.
     */
    private fun createFilePickerField(field: ApiResponseGetRegistrationFields.Field, fieldIdx: Int) {
        val cell = LayoutInflater.from(activityContext).inflate(R.layout.registration_item_file, tableLayout, false)
        val titleView = cell.findViewById<TextView>(R.id.requisite_item_edit_title)
        titleView.text = field.title
        val fileBtn = cell.findViewById<Button>(R.id.button_requisite_create)
        val requestFileName = cell.findViewById<TextView>(R.id.requestFileName)

        fileBtn.setOnClickListener(View.OnClickListener { showPhotoSourceDialog(fieldIdx) })
        fileFields.add(FileField(field.title, cell, requestFileName, fieldIdx, fieldIdx.toString() + ""))



        requestFileName.text = ""
        requestFileName.visibility = View.GONE

        tableLayout.addView(cell)
    }


    private fun showPhotoSourceDialog(fieldIdx: Int) {
        Timber.e("showPhotoSourceDialog: $fieldIdx")
        // Item positions matter: 0 opens the document picker, 1 opens the camera, and 2 closes the
        // dialog.
        val options = arrayOf<CharSequence>("Загрузить из галереи", "Сделать фото", "Отмена")
        val builder = AlertDialog.Builder(fa)
        builder.setTitle("Загрузить файл")
        builder.setItems(options) { dialog, item ->
            when (item) {
                0 -> {
                    openFileIntent("*/*", arrayOf("image/*", "application/*", "text/*", "message/*"), fieldIdx)
                }
                1 -> chooseCamera(fieldIdx)
                2 -> dialog.cancel()
            }
        }
        builder.show()
    }


    private fun openFileIntent(mimeType: String, extraMimeTypes: Array<String>? = null, fieldIdx: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.type = mimeType
        if (extraMimeTypes != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes)
        }
        fa.startActivityForResult(Intent.createChooser(intent, "Выберите файл"), fieldIdx + 100001)
    }


    /**
     * -1 means no camera request is pending. cameraProcess does nothing while the value is -1.
     */
    private var fieldIdForCamera = -1

    private fun chooseCamera(fieldIdx: Int) {
        fieldIdForCamera = fieldIdx

        cameraProcess()
    }


    /**
     * Passes fieldIdForCamera + 1 as the request code, for example 3 for fieldIdx 2. The callback
     * stores the photo's target File in mPhotoFile, which the result handler reads later.
     */
    fun cameraProcess() {
        if (fieldIdForCamera != -1) {
            fa.showCamera(fieldIdForCamera + 1) { photoFile -> this@ContractScreen.mPhotoFile = photoFile }
        }
    }


    private fun takePhotoFromCamera(fieldIdx: Int) {
        fieldIdForCamera = -1

        val uri = FileProvider.getUriForFile(fa, "cards.baranka.provider", mPhotoFile!!)
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri as Parcelable?)
        try {
            fa.startActivityForResult(intent, fieldIdx + 1)
        } catch (e: Exception) {
            Timber.tag(TAG).d("takePhotoFromCamera e $e")
        }

    }

    /**
     * Uses only RESULT_OK results, and runs both lookups for every code. For example, code 3
     * matches camera field 2, and 3 - 100001 matches nothing. Code 100003 gives file field 2
     * unless some field has index 100002. When both lookups match, the camera branch wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResultEvent(event: ActivityResultEvent) {
        if (event.resultCode == Activity.RESULT_OK) {
            // Camera results use fieldIdx + 1, file picker results use fieldIdx + 100001
            val field =
                fileFields.firstOrNull { field -> field.fieldIdx == event.requestCode - 1 }
            val field2 =
                fileFields.firstOrNull { field -> field.fieldIdx == event.requestCode - 100001 }
            if (field != null) {
                // A camera result carries no URI. It is rebuilt from mPhotoFile under the app's
                // FileProvider authority, so mPhotoFile must have been set by the showCamera
                // callback.
                val photoURI = FileProvider.getUriForFile(fa, "cards.baranka.provider", mPhotoFile!!)
                Timber.e(photoURI.toString())
                setupFileView(photoURI, field)
                // The (URI, field) pair goes into the view model state; applyRegistration later
                // reads those URIs to build the files to upload.
                registrationViewModel.addNewResultToState(listOf(Pair(photoURI, field)))
            } else if (field2 != null) {
                // A single pick arrives in data and a multiple pick in clipData. Only the first
                // URI is shown and stored.
                var uris = event.data?.data?.let {
                    listOf(it)
                } ?: kotlin.run {
                    event.data?.clipData?.let {
                        (0 until it.itemCount).map { page -> it.getItemAt(page).uri }

                    }

                }

                Timber.e(field2.toString())
                setupFileView(uris!!.first(), field2)
                registrationViewModel.addNewResultToState(listOf(Pair(uris.first(),
                    field2)))
            }

        }
        // Runs for every result, including cancelled ones, so the button reflects any file name
        // that setupFileView has just set.
        applyButtonEnable()
    }

    /**
     * Shows the resolved file name and hides the upload button. After one pick, the row offers no
     * way to pick again.
     */
    private fun setupFileView(photoURI: Uri, field: FileField){
        field.requestFileName.text = ImageUtil.getFileName(photoURI, fa)
        field.requestFileName.visibility = View.VISIBLE
        field.hideAddBtn()

    }




    /**
     * The field is not focusable, so a tap fires the click listener instead of opening the
     * keyboard. The "contract" + id tag links this view to the date flow collector in init. The
     * picked date comes back through that flow, not through this method.
     */
    private fun createDateItem(field: ApiResponseGetRegistrationFields.Field, fieldIdx: Int): EditText {
        val cell = LayoutInflater.from(activityContext).inflate(R.layout.requisite_item_edit, tableLayout, false)
        val titleView = cell.findViewById<TextView>(R.id.requisite_item_edit_title)
        titleView.text = field.title
        val textValue = cell.findViewById<EditText>(R.id.requisite_item_edit_value)
        textValue.maxLines = 1
        textValue.addTextChangedListener(editFieldsWatcher)
        textValue.isClickable = true
        textValue.isFocusable = false
        textValue.isFocusableInTouchMode = false
        textValue.tag = "contract" + field.id
        textValue.setOnClickListener(View.OnClickListener {
            lastDatePickerText = textValue
            val sf = SimpleDateFormat(DATE_PICKER_FORMAT, Locale.US)
            val c = Calendar.getInstance()
            var badFormat: Boolean
            try {
                // Empty or unparseable text, as on the first tap, throws ParseException, and the
                // picker then opens on the current date.
                c.setTime(sf.parse(textValue.text.toString()))
                badFormat = false
            } catch (e: ParseException) {
                badFormat = true
            }

            if (!badFormat) DatePickerFragment.newInstance(c as GregorianCalendar, field.id)
                .show(fa.supportFragmentManager, "date_picker")
            else DatePickerFragment.newInstance(Calendar.getInstance(Locale.getDefault()) as GregorianCalendar,
                field.id).show(fa.supportFragmentManager, "date_picker")
        })
        if (field.placeholder != null) {
            textValue.hint = field.placeholder
        }
        fields.add(CreateRequisiteScreen.Field(field.title, cell, textValue, fieldIdx))
        textValue.setText("")
        tableLayout.addView(cell)
        return textValue
    }

    /**
     * Steps run in a fixed order. show() clears the table first. registrationFields is replaced
     * before any row is built, because wrappers and listeners index into it. The intro row goes on
     * top. The loop index i becomes each field's fieldIdx. updateFields then applies server values
     * and visibility, and the button is checked last.
     */
    fun show(introText: String, _fields: List<ApiResponseGetRegistrationFields.Field>) {
        show()

        registrationFields = _fields
        val cell = LayoutInflater.from(activityContext).inflate(R.layout.registration_item_html, tableLayout,
            false)

        val textField = cell.findViewById<HtmlTextView>(R.id.registration_item_html_title)
        textField.setHtml(introText, HtmlHttpImageGetter(textField))

        tableLayout.addView(cell)

        for (i in registrationFields.indices) {
            Timber.tag(TAG).d("CONTRACT_SCREEN OK: " + registrationFields[i].title.toString()
                    + " type: " + registrationFields[i].type + " vals: ")
            createFieldItem(registrationFields[i], i)
        }

        updateFields(fields, selectionFields, checkBoxFields, fileFields,
            registrationFields, itemSelectedListener)

        applyButtonEnable()
    }

    /**
     * updateFields installs this listener on spinners. It works like the listener in
     * createSelectFieldItem but also checks the button again. onNothingSelected disables the
     * button directly.
     */
    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
            var nothingChanged = true
            for (field in selectionFields) {
                if (registrationFields[field.fieldIdx].submitOnChange) {
                    if (field.lastValue.compareTo(
                            if (field.spinner.selectedItem == null) "" else field.spinner.selectedItem.toString()) != 0) {
                        field.lastValue = field.spinner.selectedItem.toString()
                        nothingChanged = false
                        break
                    }
                }
                field.lastValue = if (field.spinner.selectedItem == null) "" else field.spinner.selectedItem.toString()
            }
            if (!nothingChanged) {
                submitChanges()
            }
            applyButtonEnable()
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {
            RegistrationScreen.setCreateButtonEnabled(false, buttonApply)
        }
    }

    /**
     * A field counts as required when its entry is visible and required. Text and date fields must
     * be non-empty, and checkboxes must be checked. Selects need at least one value, since
     * position 0 is preselected. File fields need a shown file name. For example, a required file
     * row before any pick returns false.
     */
    private val applyButtonStatus: Boolean
        get() {
            for (field in fields) {
                if (field.isRequired(registrationFields)) {
                    if (field.editText.length() == 0) {
                        return false
                    }
                }
            }
            for (field in checkBoxFields) {
                if (field.isRequired(registrationFields)) {
                    if (!field.checkBox.isChecked()) {
                        return false
                    }
                }
            }
            for (field in selectionFields) {
                val count = if (field.spinner.adapter != null) field.spinner.adapter.count else 0
                if (field.isRequired(registrationFields) && count == 0) {
                    return false
                }
            }
            for (field in fileFields) {
                if (field.isRequired(registrationFields)) {
                    if (field.requestFileName.length() == 0) {
                        return false
                    }
                }
            }
            return true
        }


    override fun show() {
        // The flag is set here, but isCurrentScreenVisible() answers from the view's visibility
        // instead.
        isCurrentScreenVisible = true
        // Removes every row, including the intro, before show(introText, fields) builds them
        // again.
        tableLayout.removeAllViews()
        screen.visibility = View.VISIBLE

        applyButtonEnable()

    }

    override fun hide() {
        isCurrentScreenVisible = false
        screen.visibility = View.GONE
    }

    override fun isCurrentScreenVisible(): Boolean {
        return screen.visibility == View.VISIBLE
    }

    /**
     * Brings the widgets in line with registrationFields: visibility for each row and server
     * values into the widgets. Setting text or the checked state fires their listeners, so change
     * detection and the button check run again. Select values are applied only when a listener is
     * passed.
     */
    fun updateFields(fields: List<CreateRequisiteScreen.Field>, selectionFields: List<SelectionField>?,
                     checkBoxFields: List<CheckboxField>?, fileFields: List<FileField>?,
                     registrationFields: List<ApiResponseGetRegistrationFields.Field>, listener: AdapterView.OnItemSelectedListener?) {

        for (field in fields) {
            if (registrationFields[field.fieldIdx].visible) {
                field.show()
            } else {
                field.hide()
            }
            //update value
            val rField = registrationFields[field.fieldIdx]
            // Writes only when the value is non-null and different, so an unchanged value does not
            // fire the watcher again.
            if (rField.value != null && rField.value.compareTo(field.editText.getText().toString()) != 0) {
                field.editText.setText(rField.value)
            }
        }
        for (field in selectionFields!!) {
            if (registrationFields[field.fieldIdx].visible) {
                field.show()
            } else {
                field.hide()
            }
            if (listener != null) {
                val rField = registrationFields[field.fieldIdx]
                if (field.spinner.selectedItem != null && field.spinner.selectedItem.toString().compareTo(rField.value) != 0) {
                    // The listener is removed while the selection changes and then set to the
                    // passed listener. This replaces the one that createSelectFieldItem installed.
                    field.spinner.onItemSelectedListener = null
                    // An empty server value selects the first item. Otherwise the index comes from
                    // a case-insensitive lookup, which falls back to 0.
                    if (rField.value.isEmpty()) {
                        field.spinner.setSelection(0)
                    } else {
                        field.spinner.setSelection(getIndexInSpinner(field.spinner, rField.value))

                    }
                    field.spinner.onItemSelectedListener = listener
                }
            }
        }
        for (field in checkBoxFields!!) {
            if (registrationFields[field.fieldIdx].visible) {
                field.show()
            } else {
                field.hide()
            }
            //update value
            val rField = registrationFields[field.fieldIdx]
            // "true" or "1" means checked, and any other non-null value means unchecked. For
            // example, "0" unchecks the box.
            if (rField.value != null && ((rField.value.compareTo("true") == 0 || rField.value.compareTo("1") == 0) != field.checkBox.isChecked())) {
                field.checkBox.isChecked = rField.value.compareTo("true") == 0 || rField.value.compareTo("1") == 0
            }
        }
        // File rows get visibility only; there is no server value to restore into them.
        if (fileFields != null) {
            for (field in fileFields) {
                if (registrationFields[field.fieldIdx].visible) {
                    field.show()
                } else {
                    field.hide()
                }
            }
        }
    }


    /**
     * Returns the first case-insensitive match, or 0 when nothing matches. For items ["Yes","No"],
     * "no" gives 1 and "maybe" gives 0.
     */
    private fun getIndexInSpinner(spinner: Spinner, myString: String): Int {
        for (i in 0 until spinner.count) {
            if (spinner.getItemAtPosition(i).toString().equals(myString, ignoreCase = true)) {
                return i
            }
        }
        return 0
    }

    /**
     * lastValue is seeded from the current selection, so the first listener call compares against
     * the starting item. show and hide change visibility only when it differs.
     */
    class SelectionField (var name: String, private val viewParent: View,
                          var spinner: Spinner, var fieldIdx: Int){
        var lastValue : String = ""

        init{
            lastValue = if (spinner.selectedItem == null) "" else spinner.selectedItem.toString()
        }
        fun isRequired(rFields: List<ApiResponseGetRegistrationFields.Field>): Boolean {
            return rFields[fieldIdx].visible && rFields[fieldIdx].required
        }
        fun show(){
            if(viewParent.visibility != View.VISIBLE)
                viewParent.visibility = View.VISIBLE
        }
        fun hide(){
            if(viewParent.visibility != View.GONE)
                viewParent.visibility = View.GONE
        }
    }

    /**
     * Same pattern as SelectionField, with lastValue holding the checked state.
     */
    class CheckboxField (var name: String, private val viewParent: View, var checkBox: CheckBox, var fieldIdx: Int){
        var lastValue : Boolean = false

        init {
            lastValue = checkBox.isChecked()
        }
        fun isRequired(rFields: List<ApiResponseGetRegistrationFields.Field>): Boolean {
            return rFields[fieldIdx].visible && rFields[fieldIdx].required
        }
        fun show(){
            if(viewParent.visibility != View.VISIBLE)
                viewParent.visibility = View.VISIBLE
        }
        fun hide(){
            if(viewParent.visibility != View.GONE)
                viewParent.visibility = View.GONE
        }
    }

    /**
     * The requestFileName label also marks the field as filled: applyButtonStatus treats non-empty
     * label text as a picked file.
     */
    class FileField (override var name: String, private val viewParent: View, var requestFileName: TextView,
                     var fieldIdx: Int, override var id: String) :
        RegistrationScreen.IFileField {

        fun isRequired(rFields: List<ApiResponseGetRegistrationFields.Field>): Boolean {
            return rFields[fieldIdx].visible && rFields[fieldIdx].required
        }

        /**
         * Hides the upload button inside this row once a file has been chosen.
         */
        fun hideAddBtn(){
            val uploadFilebtn = viewParent.findViewById<View>(R.id.button_requisite_create)
            uploadFilebtn.visibility = View.GONE
        }
        fun show(){
            if(viewParent.visibility != View.VISIBLE)
                viewParent.visibility = View.VISIBLE
        }
        fun hide(){
            if(viewParent.visibility != View.GONE)
                viewParent.visibility = View.GONE
        }
    }
}
