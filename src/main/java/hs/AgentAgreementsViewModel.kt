/*
 * Loads the current company's agent agreements when the container starts and on retry, and shows
 * them as rows. The approve button becomes a signing-screen effect, and the reject button shows a
 * rejection text. The last successful response is kept in info, which both buttons read. Before a
 * load succeeds, approve does nothing and reject shows empty text.
 */
package hs

import androidx.lifecycle.ViewModel
import com.squareup.moshi.Moshi
import diff.DiffItem
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.zalsavel.feature_agreements_impl.data.AgentAgreementsApi
import ru.zalsavel.feature_agreements_impl.data.model.AgreementsInfoResp
import ru.zalsavel.feature_agreements_impl.domain.model.AgreementsInfoModel
import ru.zalsavel.feature_agreements_impl.presentation.agent_agreements.*

/**
 * The company's agent agreements (`GET api/v1/companies/<id>/agreements/agent`: `{"page":{"title","image",
 * "description","placeholders":[{"id","text","link"}],"buttons":{"primary":{"text"}}},"agreements":[{"id","title"}]}`):
 * approving them opens their signing; refusing says what refusing means (the page's description).
 */
internal class AgentAgreementsViewModel(private val api: AgentAgreementsApi, private val moshi: Moshi, private val prefs: Prefs) :
    ViewModel(), ContainerHost<AgentAgreementsState, AgentAgreementsEffect> {

    // load runs from the container's start-up block.
    override val container: Container<AgentAgreementsState, AgentAgreementsEffect> = container(AgentAgreementsState()) { load() }

    // Null until a load succeeds; a failed reload keeps the earlier response.
    private var info: AgreementsInfoResp? = null

    // Every row leads to the same signing screen with the whole list.
    fun onAgreementClick(item: AgentAgreementItem) = onApprovalDialogButtonClick()

    fun onApprovalDialogButtonClick() = intent {
        val page = info?.page ?: return@intent
        // Null placeholder links become "". The agreements come from the same stored response as
        // the page.
        postSideEffect(AgentAgreementsEffect.OpenSigning(AgreementsInfoModel(page.title, page.image, page.description,
            ArrayList(page.placeholders.map { AgreementsInfoModel.PlaceholderModel(it.id, it.text, it.link.orEmpty()) }), page.buttons.primary.text,
            ArrayList(info!!.agreements.map { AgreementsInfoModel.AgreementModel(it.id, it.title) }))))
    }

    fun onRejectAgreementButtonClick() = intent {
        // Hides approval and shows the page's description; before any successful load, the text is
        // empty.
        reduce { state.copy(isRejectionVisible = true, isApproveButtonVisible = false, rejectionText = info?.page?.description.orEmpty()) }
    }

    fun onTryAgainButtonClick() = intent { load() }

    fun onBackClick() = intent { postSideEffect(AgentAgreementsEffect.Close) }

    private suspend fun SimpleSyntax<AgentAgreementsState, AgentAgreementsEffect>.load() {
        // Clears an earlier error, so a retry shows loading instead of the error.
        reduce { state.copy(isLoading = true, isError = false) }
        // Any other result, including Loading, ends in the error state.
        when (val result = resultOf(moshi) { api.getAgreements(prefs.companyId) }) {
            is Result.Success -> {
                info = result.data
                // Success also hides a rejection shown earlier and brings back the approve button.
                reduce {
                    state.copy(items = result.data.agreements.map { AgentAgreementItem(it.id, it.title) }, isApproveButtonVisible = true,
                        isRejectionVisible = false, isLoading = false)
                }
            }
            else -> reduce { state.copy(isLoading = false, isError = true) }
        }
    }
}
