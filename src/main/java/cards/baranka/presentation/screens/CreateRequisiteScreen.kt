/*
 * show(types) stores the payment systems and marks the screen shown; onViewCreated wires the
 * buttons and selects the first system. selectPaymentType rebuilds the field table from that
 * system's field list, keeping the account number field apart from the rest, and every keystroke
 * checks again whether Create may be enabled. createRequisite gathers the fields and calls
 * TaxiApi.addRequisite. Success refreshes the RequisitesScreen and closes this screen, and failure
 * pushes a MoneyErrorScreen. shown is only a flag and does not change the view.
 */
package cards.baranka.presentation.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TableLayout
import android.widget.TextView
import android.widget.CompoundButton
import cards.baranka.R
import cards.baranka.data.callbacks.ICallbackAddRequisite
import cards.baranka.data.dataModels.ApiResponseGetPaymentTypes.PaymentType
import cards.baranka.data.dataModels.ApiResponseGetRegistrationFields
import cards.baranka.data.server.TaxiApi
import cards.baranka.presentation.adapters.PaymentTypeAdapter
import org.json.JSONObject

/**
 * A new payout requisite: the payment system (first one chosen, the list opens from its row) and
 * its fields (the account number and the additional ones, all needed), the default switch; Create
 * sends them (addBDriverRequisite) and the requisites list is asked for again. As
 * EditRequisiteScreen, on the same layout.
 */
class CreateRequisiteScreen : Screen() {

    /**
     * Set by the list screen; while null, a success only closes this screen.
     */
    private var requisitesScreen: RequisitesScreen? = null
    private var paymentTypes: List<PaymentType> = emptyList()
    /**
     * bPaymentTypeId of the chosen system; while null, createRequisite returns at once.
     */
    private var curPaymentTypeId: String? = null
    /**
     * The field whose column is accountNumber; it is sent as its own argument, not inside the
     * additional JSON.
     */
    private var accountNumber: EditText? = null
    /**
     * Name and field of every other row, in the server's order; each must be non-empty for Create
     * to be enabled.
     */
    private val additionalFields = mutableListOf<Pair<String, EditText>>()
    private val errorScreen = MoneyErrorScreen()
    /**
     * Set by show and cleared by hide; neither touches the view's visibility.
     */
    private var shown = false

    /** Read by RequisitesScreen (Java) as a field: back closes the payment systems list first. */
    @JvmField
    var isPaymentSystemScreenVisible = false

    fun setRequisiteScreen(screen: RequisitesScreen) {
        requisitesScreen = screen
    }

    fun isShown(): Boolean = shown

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.requisite_create, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.button_back_requisite_create).setOnClickListener { hide() }
        view.findViewById<View>(R.id.button_payment_system_back).setOnClickListener { hidePaymentSystemScreen() }
        view.findViewById<View>(R.id.requisite_create_payment_layout).setOnClickListener { showPaymentSystemScreen() }
        view.findViewById<Button>(R.id.button_requisite_create).setOnClickListener { createRequisite() }
        // The payment systems list starts closed on every new view.
        hidePaymentSystemScreen()
        // Only types given to show before the view was created get selected here. With none,
        // nothing is chosen and curPaymentTypeId stays null.
        paymentTypes.firstOrNull()?.let { selectPaymentType(it) }
    }

    /** Opens the form for these payment systems (none yet: an empty form). */
    fun show(types: List<PaymentType>?) {
        paymentTypes = types.orEmpty()
        show()
    }

    override fun show() {
        shown = true
    }

    override fun hide() {
        shown = false
        onBackPressed()
    }

    override fun isCurrentScreenVisible(): Boolean = shown

    fun hidePaymentSystemScreen() {
        view?.findViewById<View>(R.id.choose_payment_system_layout)?.visibility = View.GONE
        isPaymentSystemScreenVisible = false
    }

    private fun showPaymentSystemScreen() {
        view?.findViewById<View>(R.id.choose_payment_system_layout)?.visibility = View.VISIBLE
        isPaymentSystemScreenVisible = true
    }

    private fun selectPaymentType(type: PaymentType) {
        val view = view ?: return
        curPaymentTypeId = type.bPaymentTypeId
        view.findViewById<TextView>(R.id.requisite_create_payment_name).text = type.paymentTypeName
        view.findViewById<ListView>(R.id.payment_system_list).apply {
            // A new adapter with the chosen id moves the mark to that row.
            adapter = PaymentTypeAdapter(paymentTypes, requireActivity(), type.bPaymentTypeId)
            // Tapping a row selects it, which rebuilds this list and the fields, then closes the
            // list.
            setOnItemClickListener { _, _, position, _ ->
                selectPaymentType(paymentTypes[position])
                hidePaymentSystemScreen()
            }
        }
        val table = view.findViewById<TableLayout>(R.id.list_requisite_fields)
        // Old rows, the account field and the extra fields are dropped together, so no field of
        // the previous system is checked or sent.
        table.removeAllViews()
        accountNumber = null
        additionalFields.clear()
        val fields = type.getFields()
        for (i in 0 until fields.length()) {
            val field = fields.getJSONObject(i)
            val row = layoutInflater.inflate(R.layout.requisite_item_edit, table, false)
            row.findViewById<TextView>(R.id.requisite_item_edit_title).text = field.optString("nameRu")
            val edit = row.findViewById<EditText>(R.id.requisite_item_edit_value)
            edit.addTextChangedListener(fieldsWatcher)
            // A field counts as the account number by its column value; every other field goes to
            // additionalFields under its name. If no field has that column, accountNumber stays
            // null and Create is never enabled.
            if (field.optString("column") == "accountNumber") accountNumber = edit
            else additionalFields += field.optString("name") to edit
            table.addView(row)
        }
        // Runs at once, so a system whose fields are empty starts with Create disabled.
        updateCreateButton()
    }

    /**
     * One watcher is shared by every field, and any change checks all of them again.
     */
    private val fieldsWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = updateCreateButton()
        override fun afterTextChanged(s: Editable?) = Unit
    }

    private fun updateCreateButton() {
        val button = view?.findViewById<Button>(R.id.button_requisite_create) ?: return
        // Example: account "1234" with extra fields "a" and "" gives false, so the button is
        // disabled and dimmed to 0.3. A system with no extra fields needs only the account number.
        val enabled = !accountNumber?.text.isNullOrEmpty() && additionalFields.all { it.second.text.isNotEmpty() }
        button.isEnabled = enabled
        button.alpha = if (enabled) 1f else 0.3f
    }

    private fun createRequisite() {
        val typeId = curPaymentTypeId ?: return
        val additional = JSONObject()
        additionalFields.forEach { (name, edit) -> additional.put(name, edit.text.toString()) }
        // The default switch is sent as 1 when checked and as 0 otherwise, including when the
        // switch is not found.
        val isDefault = if (view?.findViewById<CompoundButton>(R.id.is_default_switch)?.isChecked == true) 1 else 0
        TaxiApi.addRequisite(typeId, accountNumber?.text.toString(), additional, "", isDefault, object : ICallbackAddRequisite {
            override fun success() {
                // On success the list screen loads its requisites again before this screen closes.
                requisitesScreen?.refreshRequisites()
                hide()
            }

            // fail shows the server's message and error shows the error screen without one.
            // Neither calls hide, so the form stays open with its input.
            override fun fail(error: String?) {
                errorScreen.show(error) { }
                pushFragment(errorScreen)
            }

            override fun error(throwable: Throwable?) {
                errorScreen.show { }
                pushFragment(errorScreen)
            }
        })
    }

    /**
     * A text field of a server form (the contract's rows): its row, its text, its place in the
     * server's field list; [lastValue] is the value last sent.
     */
    class Field(var name: String, private val viewParent: View, var editText: EditText, val fieldIdx: Int) {
        /**
         * Starts as the field's text at creation; nothing in this class updates it later.
         */
        var lastValue: String = editText.text.toString()

        /**
         * fieldIdx must be a valid index into fields, or the lookup throws; a field counts as
         * required only when it is also visible.
         */
        fun isRequired(fields: List<ApiResponseGetRegistrationFields.Field>): Boolean =
            fields[fieldIdx].let { it.visible && it.required }

        fun show() {
            viewParent.visibility = View.VISIBLE
        }

        fun hide() {
            viewParent.visibility = View.GONE
        }
    }
}
