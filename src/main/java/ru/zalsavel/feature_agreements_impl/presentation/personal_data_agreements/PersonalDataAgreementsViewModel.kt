/*
 * One Orbit container holds the screen; show is the only writer of items, and it recomputes the
 * button flag from them each time. load fills the list on creation and on refresh, onConsentChange
 * rewrites one item through show, and navigate reads the flag to choose between signing and a
 * plain back. Link taps skip the container and go straight to the navigator.
 */
package ru.zalsavel.feature_agreements_impl.presentation.personal_data_agreements

import androidx.lifecycle.ViewModel
import com.squareup.moshi.Moshi
import navigation.Navigator
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.feature_terms_impl.terms.data.TermsApi

/**
 * The current company's agreements (`GET api/v1/companies/<id>/terms`): signed ones to read, unsigned ones to
 * consent to. Leaving with every consent given signs them (`POST api/v1/companies/<id>/terms/sign`) and tells the
 * caller under PERSONAL_DATA_AGREEMENTS_SIGNED_RESULT_KEY (or its requestKey).
 */
class PersonalDataAgreementsViewModel(
    private val api: TermsApi,
    private val moshi: Moshi,
    private val prefs: Prefs,
    private val navigator: Navigator,
) : ViewModel(), ContainerHost<PersonalDataAgreementsState, PersonalDataAgreementsEffect> {

    override val container: Container<PersonalDataAgreementsState, PersonalDataAgreementsEffect> =
        container(PersonalDataAgreementsState(), onCreate = { load() })

    fun onRefresh() = intent { load() }

    fun onAgreementClick(item: AgreementItem) = navigator.openLink(item.url)

    fun onConsentLinkClick(item: AgreementConsentItem) = navigator.openLink(item.url)

    fun onConsentChange(item: AgreementConsentItem, isChecked: Boolean) = intent {
        // Items are matched by url, so every consent item with that url takes the new value; all
        // other items are kept as they are.
        show(state.items.map { if (it is AgreementConsentItem && it.url == item.url) it.copy(isChecked = isChecked) else it })
    }

    /** The toolbar holds no menu of its own. */
    fun onMenuItemClick(id: Int): Boolean = false

    fun navigate(navigation: Navigation) = when (navigation) {
        is Navigation.Back -> intent {
            if (!state.isButtonVisible) {
                navigator.back(null)
                return@intent
            }
            // The button is hidden before the request, so it is gone while signing; on failure it
            // stays hidden until a refresh rebuilds the list through show.
            reduce { state.copy(isButtonVisible = false) }
            when (resultOf(moshi) { api.signTerms(prefs.companyId) }) {
                is Result.Success -> navigator.back(SIGNED_RESULT_KEY)
                else -> reduce { state.copy(isError = true, isContentVisible = false) }
            }
        }
    }

    private suspend fun SimpleSyntax<PersonalDataAgreementsState, PersonalDataAgreementsEffect>.load() {
        // Only the error flag is cleared here; the old items stay on screen until the result
        // arrives.
        reduce { state.copy(isError = false) }
        when (val result = resultOf(moshi) { api.getTerms(prefs.companyId) }) {
            is Result.Success -> show(result.data.agreements.map {
                // A null signedAt marks an unsigned agreement, and its consent starts unchecked.
                if (it.signedAt != null) AgreementItem(it.title, it.url) else AgreementConsentItem(it.title, it.url, false)
            })
            else -> reduce { state.copy(isError = true, isContentVisible = false, isButtonVisible = false) }
        }
    }

    private suspend fun SimpleSyntax<PersonalDataAgreementsState, PersonalDataAgreementsEffect>.show(items: List<diff.DiffItem>) =
        reduce {
            // all() is true on an empty list: with two consent items, one checked gives false and
            // both checked give true; with none (every agreement signed) the button shows and Back
            // still sends the sign request.
            state.copy(items = items, isContentVisible = true,
                isButtonVisible = items.filterIsInstance<AgreementConsentItem>().all { it.isChecked })
        }

    companion object {
        const val SIGNED_RESULT_KEY = "PERSONAL_DATA_AGREEMENTS_SIGNED_RESULT_KEY"
    }
}
