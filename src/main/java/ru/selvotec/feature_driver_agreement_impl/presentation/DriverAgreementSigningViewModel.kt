/*
 * Shows a withdrawal's driver agreement as a list of fields and sends the entered values when the
 * user signs. Values live in a mutable map seeded from the agreement and keyed by field name.
 * Edits and picked dates write into that map, and render rebuilds the list items from the
 * agreement's fields and the map. The Sign button is enabled only while the terms are accepted,
 * every required field is non-blank and no request is running. Results reach the screen as
 * effects: Close on success or back, and ShowError with the server's message on failure.
 */
package ru.selvotec.feature_driver_agreement_impl.presentation

import android.text.Html
import androidx.lifecycle.ViewModel
import cards.baranka.R
import com.squareup.moshi.Moshi
import delegates.DateFieldItem
import delegates.SubtitleItem
import delegates.TextFieldItem
import delegates.TitleItem
import diff.DiffItem
import mvi.DriverAgreementSigningState
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.selvotec.feature_driver_agreement_api.domain.model.WithdrawalAgreementModel
import ru.selvotec.feature_driver_agreement_api.domain.model.WithdrawalAgreementModel.FieldModel.Type
import ru.selvotec.feature_withdrawal_impl.data.WithdrawalApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

sealed class DriverAgreementSigningEffect {
    data class ShowError(val message: String) : DriverAgreementSigningEffect()
    object Close : DriverAgreementSigningEffect()
}

/**
 * The driver agreement asked for before a withdrawal: its fields (filled by the server, some to be filled or corrected),
 * the agreement's link, its acceptance; "Sign" sends the fields (`POST api/v1/balances/<id>/withdrawal/agreement`).
 */
class DriverAgreementSigningViewModel internal constructor(
    private val balanceId: Long,
    private val agreement: WithdrawalAgreementModel,
    private val api: WithdrawalApi,
    private val moshi: Moshi,
    private val texts: (Int) -> String,
) : ViewModel(), ContainerHost<DriverAgreementSigningState, DriverAgreementSigningEffect> {

    fun interface Factory {
        fun create(): DriverAgreementSigningViewModel
    }

    /**
     * Fields with the same name share one entry, and associate keeps the value of the last one.
     * Edits change this map, never the agreement.
     */
    private val values = agreement.fields.associate { it.name to it.value }.toMutableMap()

    /**
     * The agreement link is formatted into the terms string, which is then parsed as compact HTML.
     * render fills in the fields once the container starts.
     */
    override val container = container<DriverAgreementSigningState, DriverAgreementSigningEffect>(
        DriverAgreementSigningState(
            title = texts(R.string.driver_agreement_title),
            terms = Html.fromHtml(texts(R.string.driver_agreement_terms).format(agreement.agreementLink), Html.FROM_HTML_MODE_COMPACT),
        ),
    ) { render() }

    /**
     * Rebuilds the whole list on every call. It adds a title, then one item per field in the
     * agreement's order. HIDDEN fields are skipped, LABEL fields become SubtitleItem and DATE
     * fields get a date item.
     */
    private suspend fun SimpleSyntax<DriverAgreementSigningState, DriverAgreementSigningEffect>.render() {
        val items = mutableListOf<DiffItem>(TitleItem(texts(R.string.driver_agreement_fields)))
        agreement.fields.forEach { field ->
            val value = values[field.name].orEmpty()
            when (field.type) {
                Type.HIDDEN -> Unit
                Type.LABEL -> items += SubtitleItem(field.title, value)
                Type.DATE -> items += DateFieldItem(field.name, field.title, value, field.isReadOnly)
                else -> items += TextFieldItem(field.name, field.title, value, field.isReadOnly, field.type)
            }
        }
        // Same enabled rule as in onFieldChanged, so a rebuild never enables Sign while a request
        // runs.
        reduce { state.copy(items = items, isSignEnabled = state.isTermsAccepted && isFilled() && !state.isLoading) }
    }

    /**
     * Only required fields count. A value that is null, empty or only spaces, such as "  ", keeps
     * the form unfilled.
     */
    private fun isFilled() = agreement.fields.filter { it.isRequired }.all { !values[it.name].isNullOrBlank() }

    fun onFieldChanged(code: String, value: String) = intent {
        values[code] = value
        // The items are not rebuilt here, so the list keeps the values it was built with until the
        // next render.
        reduce { state.copy(isSignEnabled = state.isTermsAccepted && isFilled() && !state.isLoading) }
    }

    /** A date field's day (epoch milliseconds) kept as the server writes dates. */
    suspend fun updateDate(code: String, value: Long) {
        // The date is formatted in the device's default time zone. For example, 0 ms gives
        // 1970-01-01 east of UTC but 1969-12-31 west of it.
        values[code] = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(value))
        // render rebuilds the list so the date field shows the new text, and it recomputes the
        // enabled flag.
        intent { render() }
    }

    fun onTermsClick() = intent {
        reduce { state.copy(isTermsAccepted = !state.isTermsAccepted) }
        // The toggle comes first so that render's enabled check sees the new acceptance.
        render()
    }

    fun onSignClick() = intent {
        // Disabling the button before the call stops a second tap from sending again while the
        // first request runs.
        reduce { state.copy(isLoading = true, isSignEnabled = false) }
        // The body sends a copy of the map under "fields". The response is closed unread, since
        // only success or failure matters.
        val result = resultOf(moshi) { api.signAgreement(balanceId, mapOf("fields" to values.toMap())).close() }
        // Loading is cleared before branching, so the render after a failure can enable Sign
        // again.
        reduce { state.copy(isLoading = false) }
        when (result) {
            is Result.Success -> postSideEffect(DriverAgreementSigningEffect.Close)
            is Result.Failure -> {
                val refusal = (result.error as? apiresult.ApiResult.ValidationFailure)?.model
                // The message comes from the server's detail, then its title, then the generic
                // withdrawal error.
                postSideEffect(DriverAgreementSigningEffect.ShowError(refusal?.detail ?: refusal?.title ?: texts(R.string.withdrawal_error)))
                // Rebuilding lets Sign become enabled again so the user can retry.
                render()
            }
            Result.Loading -> Unit
        }
    }

    fun onBackClick() = intent { postSideEffect(DriverAgreementSigningEffect.Close) }
}
