/*
 * Holds the agent agreements signing form as Orbit state. Its rows are built from the info
 * argument, edited by field callbacks and sent to the sign endpoint on approval. Each edit
 * replaces the matching row by id through reduce. Approve checks every input, date and checkbox
 * row, sets isLoading around the request, and ends with a Signed or Refused effect. Reset and new
 * document rebuild the empty form.
 */
package js

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.android.material.datepicker.MaterialDatePicker
import com.squareup.moshi.Moshi
import diff.DiffItem
import java.time.Instant
import java.time.ZoneOffset
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.zalsavel.feature_agreements_impl.data.AgentAgreementsApi
import ru.zalsavel.feature_agreements_impl.domain.model.AgreementsInfoModel
import ru.zalsavel.feature_agreements_impl.data.model.AgreementsSigningReq
import ru.zalsavel.feature_agreements_impl.presentation.agent_agreements_signing.*

/**
 * The signing form of the agent agreements (its argument "info", as the agreements screen had them): the
 * agreements, the e-mail, passport number and issue date (the page's placeholders name which), the consent. Confirm
 * sends them (`POST api/v1/companies/<id>/agreements/sign` `{"agreement_type":"agent","passport_number",
 * "passport_issue_date","email"}`) once each is given and the consent is checked; Undo clears them.
 */
internal class AgentAgreementsSigningViewModel(
    handle: SavedStateHandle,
    private val api: AgentAgreementsApi,
    private val moshi: Moshi,
    private val prefs: Prefs,
) : ViewModel(), ContainerHost<AgentAgreementsSigningState, AgentAgreementsSigningEffect> {

    // Read once from the saved-state handle. When it is null the title is empty and emptyForm
    // returns no rows.
    private val info: AgreementsInfoModel? = handle["info"]

    override val container: Container<AgentAgreementsSigningState, AgentAgreementsSigningEffect> =
        container(AgentAgreementsSigningState(info?.title.orEmpty(), emptyForm()))

    private fun emptyForm(): List<SigningItem> {
        val page = info ?: return emptyList()
        // Maps placeholder id to hint text. A field whose id has no placeholder is left out of the
        // form, so approve does not require it.
        val hints = page.placeholders.associate { it.id to it.text }
        // Rows come in this order: the description title, one row per agreement, the fields that
        // have hints, and always the unchecked consent box. For example, hints for email and
        // passport number only give the title, the documents, two inputs and the checkbox.
        return listOf(SigningTitleItem(page.description)) + page.agreements.map { SigningDocumentItem(it.title) } +
            listOfNotNull(
                hints[AgentAgreementsSigningFieldId.EMAIL.value]?.let { InputFieldItem(AgentAgreementsSigningFieldId.EMAIL, it, "") },
                hints[AgentAgreementsSigningFieldId.PASSPORT_NUMBER.value]?.let { InputFieldItem(AgentAgreementsSigningFieldId.PASSPORT_NUMBER, it, "") },
                hints[AgentAgreementsSigningFieldId.PASSPORT_ISSUE_DATE.value]?.let { DateFieldItem(AgentAgreementsSigningFieldId.PASSPORT_ISSUE_DATE, it, "") },
                CheckboxItem(CONSENT, page.buttonTitle, false),
            )
    }

    fun onFieldTextChanged(id: AgentAgreementsSigningFieldId, text: String) = intent {
        // Only input rows with this id change; the list is copied, never mutated.
        reduce { state.copy(items = state.items.map { if (it is InputFieldItem && it.id == id) it.copy(text = text) else it }) }
    }

    fun onCheckboxChanged(id: String, isChecked: Boolean) = intent {
        // emptyForm creates only the consent checkbox, under CONSENT.
        reduce { state.copy(items = state.items.map { if (it is CheckboxItem && it.id == id) it.copy(isChecked = isChecked) else it }) }
    }

    /** The date picker (on the screen's [fragmentManager]); the picked day fills the field. */
    fun onDateFieldClick(id: AgentAgreementsSigningFieldId, fragmentManager: FragmentManager) {
        val picker = MaterialDatePicker.Builder.datePicker().build()
        picker.addOnPositiveButtonClickListener { millis ->
            val day = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate().toString()
            // The picker callback runs outside any intent, so a new intent is started to update
            // state.
            intent { reduce { state.copy(items = state.items.map { if (it is DateFieldItem && it.id == id) it.copy(date = day) else it }) } }
        }
        // The field's id value serves as the fragment tag.
        picker.show(fragmentManager, id.value)
    }

    // Every entered value and the consent are lost.
    fun onResetSignature() = intent { reduce { state.copy(items = emptyForm()) } }

    fun onApproveSignature() = intent {
        val fields = state.items
        val text = { id: AgentAgreementsSigningFieldId -> fields.filterIsInstance<InputFieldItem>().firstOrNull { it.id == id }?.text }
        // Every present input must be non-blank, every date non-empty and every checkbox checked.
        // A kind with no rows passes.
        val complete = fields.filterIsInstance<InputFieldItem>().all { it.text.isNotBlank() } &&
            fields.filterIsInstance<DateFieldItem>().all { it.date.isNotEmpty() } && fields.filterIsInstance<CheckboxItem>().all { it.isChecked }
        // Incomplete input, or a request already in flight, gives Refused(null) and sends nothing.
        if (!complete || state.isLoading) return@intent postSideEffect(AgentAgreementsSigningEffect.Refused(null))
        reduce { state.copy(isLoading = true) }
        // Absent fields are sent as null. The passport date is the first date row, which is the
        // only one emptyForm makes.
        val request = AgreementsSigningReq("agent", text(AgentAgreementsSigningFieldId.PASSPORT_NUMBER),
            fields.filterIsInstance<DateFieldItem>().firstOrNull()?.date, text(AgentAgreementsSigningFieldId.EMAIL))
        // companyId is read from prefs at send time.
        val result = resultOf(moshi) { api.sign(prefs.companyId, request) }
        // isLoading is cleared whatever the outcome.
        reduce { state.copy(isLoading = false) }
        // Only a ValidationFailure carries a title to show; any other failure gives Refused(null).
        postSideEffect(if (result is Result.Success) AgentAgreementsSigningEffect.Signed
        else AgentAgreementsSigningEffect.Refused(((result as? Result.Failure)?.error as? apiresult.ApiResult.ValidationFailure)?.model?.title))
    }

    /** "New documents": the form starts again. */
    fun onCreateNewDocumentClick() = onResetSignature()

    // Only clears isError; nothing is sent again.
    fun onRetry() = intent { reduce { state.copy(isError = false) } }

    fun onBackClick() = intent { postSideEffect(AgentAgreementsSigningEffect.Close) }

    private companion object {
        /**
         * The id of the consent checkbox row.
         */
        const val CONSENT = "consent"
    }
}
