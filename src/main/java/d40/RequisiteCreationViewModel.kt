/*
 * Runs the form for creating a non-card requisite. The fields, values and errors live in private
 * maps and fields of the ViewModel. The state is only the list of rows, and each intent rebuilds
 * it through render(). Typing updates the maps directly. The bank search, the default switch and
 * Save go through intents. Save first checks the fields locally and then sends a
 * CreateRequisiteReq. A refusal from the server is shown either under each field it names or in
 * place of the hint. Effects reach the router through the key objects and the onBanksSearchOpened
 * and onScreenClosed handlers.
 */
package d40

import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import cards.baranka.R
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import diff.DiffItem
import result.Result
import ru.selvotec.feature_requisites_api.domain.model.BanksDictionaryModel
import ru.selvotec.feature_requisites_api.domain.model.RequisiteType
import ru.selvotec.feature_requisites_impl.data.model.CreateRequisiteReq
import ru.zalsavel.feature_requisites_impl.presentation.common.model.RequisiteTextInputId
import ru.zalsavel.feature_requisites_impl.presentation.requisitecreation.RequisiteCreationEffect
import tm.RequisiteCreationRepository

/** The form's rows. */
data class RequisiteCreationState(val items: List<DiffItem> = emptyList())

/** The effects' routes: what an effect of the kind carries. */
object OpenBanksSearchKey : (Any) -> Any? {
    /**
     * This returns the effect itself when it is an OpenBanksSearch, and null for any other effect.
     */
    override fun invoke(effect: Any) = effect as? RequisiteCreationEffect.OpenBanksSearch
}

/**
 * This returns the effect when it is a CloseScreen, whose result may itself be null when nothing
 * was created.
 */
object CloseScreenKey : (Any) -> Any? {
    override fun invoke(effect: Any) = effect as? RequisiteCreationEffect.CloseScreen
}

/** Where the form goes: the banks search, and back to its caller with its result. */
interface RequisiteCreationRouter {
    /**
     * When the flag is true, the search is meant to list banks of the fast payments system; it is
     * passed from isByPhone.
     */
    fun openBanksSearch(shouldSearchFpsBanks: Boolean)
    fun close(result: Bundle?)
}

/**
 * A new requisite of a type other than a bank card (argument `requisiteType`): its fields by type (a bank account:
 * the bank, found with the banks search, the account, the holder's names and INN; a card by phone: a bank of the fast
 * payments system, the phone and names; a wallet: its number), whether money goes there by default; Save checks them
 * and creates it (`POST api/v1/requisites`), a refusal of a field is said under it, else the form closes with the
 * requisite's id.
 */
class RequisiteCreationViewModel(
    private val type: RequisiteType,
    private val repository: RequisiteCreationRepository,
    private val router: RequisiteCreationRouter,
    private val texts: (Int) -> String,
) : ViewModel(), ContainerHost<RequisiteCreationState, RequisiteCreationEffect> {

    /**
     * BANK_ACCOUNT and BANK_ACCOUNT_SALARY share one form: a bank, all text fields and the account
     * hint.
     */
    private val isBankAccount = type == RequisiteType.BANK_ACCOUNT || type == RequisiteType.BANK_ACCOUNT_SALARY
    private val isByPhone = type == RequisiteType.BANK_CARD_BY_PHONE
    /**
     * A bank account gets every RequisiteTextInputId in enum order, which is the five that titleOf
     * handles. A card by phone gets the number and three name fields. Any other type gets only the
     * number.
     */
    private val fields: List<RequisiteTextInputId> = when {
        isBankAccount -> RequisiteTextInputId.entries
        isByPhone -> listOf(RequisiteTextInputId.ACCOUNT_NUMBER, RequisiteTextInputId.LAST_NAME, RequisiteTextInputId.FIRST_NAME,
            RequisiteTextInputId.MIDDLE_NAME)
        else -> listOf(RequisiteTextInputId.ACCOUNT_NUMBER)
    }
    /**
     * Both maps are keyed by the field's value string. Errors also use BANK, "bik", for the bank
     * row, so a server refusal naming field "bik" shows under the bank.
     */
    private val values = ConcurrentHashMap<String, String>()
    private val errors = ConcurrentHashMap<String, String>()
    private var bank: BanksDictionaryModel.BankOptionModel? = null
    private var isDefault = false
    /**
     * This holds the server's general refusal text. When it is set, it takes the place of the hint
     * row until the next Save.
     */
    private var refusal: String? = null

    /**
     * The initial state is empty, and render() fills in the rows as soon as the container is
     * created.
     */
    override val container = container<RequisiteCreationState, RequisiteCreationEffect>(RequisiteCreationState()) { render() }

    /**
     * The rows are always built in the same order: the hint, the bank (bank account and by-phone
     * only), the text fields in the order of fields, then the default switch.
     */
    private suspend fun SimpleSyntax<RequisiteCreationState, RequisiteCreationEffect>.render() = reduce {
        RequisiteCreationState(buildList {
            add(HintItem(refusal ?: texts(if (isBankAccount) R.string.requisite_creation_hint_account else R.string.requisite_creation_hint)))
            if (isBankAccount || isByPhone) add(BankItem(texts(R.string.requisite_creation_bank), bank?.title, errors[BANK]))
            fields.forEach { id -> add(TextInputItem(id, texts(titleOf(id)), values[id.value].orEmpty(), errors[id.value])) }
            add(SwitchItem(texts(R.string.requisite_creation_default), isDefault))
        })
    }

    private fun titleOf(id: RequisiteTextInputId) = when (id) {
        // One field id carries different titles: an account for bank accounts, a phone for
        // by-phone cards, and a number otherwise.
        RequisiteTextInputId.ACCOUNT_NUMBER -> when {
            isBankAccount -> R.string.requisite_creation_account
            isByPhone -> R.string.requisite_creation_phone
            else -> R.string.requisite_creation_number
        }
        RequisiteTextInputId.FIRST_NAME -> R.string.requisite_creation_first_name
        RequisiteTextInputId.LAST_NAME -> R.string.requisite_creation_last_name
        RequisiteTextInputId.MIDDLE_NAME -> R.string.requisite_creation_middle_name
        RequisiteTextInputId.TIN -> R.string.requisite_creation_tin
    }

    fun onTextChanged(id: RequisiteTextInputId, text: String) {
        // Values are trimmed, so a field of only spaces counts as empty and fails the required
        // check on Save.
        values[id.value] = text.trim()
        // A re-render happens only when the field had an error to clear. Otherwise the typed text
        // is kept in values and shows in the rows at the next render.
        if (errors.remove(id.value) != null) intent { render() }
    }

    /**
     * Stores the value under the raw id given, in the same map as the text fields.
     */
    fun onInputSelected(id: String, value: String) = intent {
        values[id] = value
        render()
    }

    fun onBankClick() = intent { postSideEffect(RequisiteCreationEffect.OpenBanksSearch(isByPhone)) }

    /** The banks search's answer (its `resultKey`: the bank). */
    fun onBankSelected(bundle: Bundle) = intent {
        @Suppress("DEPRECATION")
        bank = bundle.getParcelable<BanksDictionaryModel.BankOptionModel>("resultKey") ?: return@intent
        errors.remove(BANK)
        render()
    }

    /**
     * Only the local flag changes here. It is sent as isDefault when Save succeeds.
     */
    fun onDefaultChanged(isChecked: Boolean) = intent {
        isDefault = isChecked
        render()
    }

    /** The form is dropped: it closes, nothing is created. */
    fun onDeleteClick() = onBackClick()

    fun onBackClick() = intent { postSideEffect(RequisiteCreationEffect.CloseScreen(null)) }

    /**
     * Expects the OpenBanksSearch effect that OpenBanksSearchKey picks out.
     */
    fun onBanksSearchOpened(effect: Any) = router.openBanksSearch((effect as RequisiteCreationEffect.OpenBanksSearch).shouldSearchFpsBanks)

    /**
     * Forwards the CloseScreen result: null after Back or Delete, or the bundle holding the new id
     * after a save.
     */
    fun onScreenClosed(effect: Any) = router.close((effect as RequisiteCreationEffect.CloseScreen).result)

    /** The fields are checked (each required; an account of 20 digits, an INN of 12), then the requisite is created. */
    fun onSaveClick() = intent {
        // Clearing the errors and the refusal first means each Save shows only the problems found
        // this time.
        errors.clear()
        refusal = null
        if ((isBankAccount || isByPhone) && bank == null) errors[BANK] = texts(R.string.requisite_creation_required)
        // Every field except the middle name is required.
        fields.filter { it != RequisiteTextInputId.MIDDLE_NAME && values[it.value].isNullOrEmpty() }
            .forEach { errors[it.value] = texts(R.string.requisite_creation_required) }
        // Format checks run only on non-empty values, so a field gets either the required error or
        // the format error, never both. A bank account number "12345" fails the 20-digit check. A
        // by-phone number is not format-checked.
        values[RequisiteTextInputId.ACCOUNT_NUMBER.value]?.takeIf { isBankAccount && it.isNotEmpty() && !it.matches(Regex("\\d{20}")) }
            ?.let { errors[RequisiteTextInputId.ACCOUNT_NUMBER.value] = texts(R.string.requisite_creation_account_error) }
        // The TIN is checked whenever a value is stored under its key, but only the bank account
        // form shows that field.
        values[RequisiteTextInputId.TIN.value]?.takeIf { it.isNotEmpty() && !it.matches(Regex("\\d{12}")) }
            ?.let { errors[RequisiteTextInputId.TIN.value] = texts(R.string.requisite_creation_tin_error) }
        // Any local error stops the save and shows the errors without sending a request.
        if (errors.isNotEmpty()) return@intent render()
        // Empty values are sent as null.
        fun value(id: RequisiteTextInputId) = values[id.value]?.takeIf { it.isNotEmpty() }
        // The bank's value goes to bik only for a bank account and to sbpBankId only for a
        // by-phone card.
        val request = CreateRequisiteReq(
            isDefault = isDefault, typeId = type.id, accountNumber = value(RequisiteTextInputId.ACCOUNT_NUMBER),
            bik = bank?.value?.takeIf { isBankAccount }, tin = value(RequisiteTextInputId.TIN),
            firstName = value(RequisiteTextInputId.FIRST_NAME), lastName = value(RequisiteTextInputId.LAST_NAME),
            middleName = value(RequisiteTextInputId.MIDDLE_NAME), sbpBankId = bank?.value?.takeIf { isByPhone },
        )
        when (val result = repository.create(request)) {
            is Result.Success -> postSideEffect(RequisiteCreationEffect.CloseScreen(bundleOf("REQUISITE_ID_RESULT_KEY" to result.data)))
            is Result.Failure -> {
                // The local refusal is the server's validation model, and stays null for any other
                // kind of failure.
                val refusal = (result.error as? apiresult.ApiResult.ValidationFailure)?.model
                // Only the first message of each refused field is kept. Each message shows under
                // the row whose key matches the field name.
                refusal?.fields?.forEach { field -> field.messages.firstOrNull()?.let { errors[field.field] = it } }
                // The general refusal is set only when no field error was placed. It prefers the
                // detail, then the title, then the generic error text, and replaces the hint row.
                if (errors.isEmpty()) this@RequisiteCreationViewModel.refusal = refusal?.detail ?: refusal?.title ?: texts(R.string.requisite_creation_error)
                render()
            }
            // A Loading result changes nothing and is not rendered.
            Result.Loading -> Unit
        }
    }

    private companion object {
        /**
         * This key matches the request's bik field name, so the bank row's local error and a
         * server refusal of bik share one slot.
         */
        const val BANK = "bik"
    }
}
