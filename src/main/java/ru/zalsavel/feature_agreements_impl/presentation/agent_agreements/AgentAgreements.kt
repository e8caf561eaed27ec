package ru.zalsavel.feature_agreements_impl.presentation.agent_agreements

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

/** An agent agreement of the company. */
data class AgentAgreementItem(val id: Long, val title: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is AgentAgreementItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** The agreements, whether they may be approved, the refusal's text (HTML) once refused, loading and failure. */
data class AgentAgreementsState(
    val items: List<AgentAgreementItem> = emptyList(),
    val isApproveButtonVisible: Boolean = false,
    val rejectionText: String = "",
    val isRejectionVisible: Boolean = false,
    val isLoading: Boolean = true,
    val isError: Boolean = false,
)

sealed class AgentAgreementsEffect {
    /** The signing form, for the agreements as the server described them. */
    internal data class OpenSigning(val info: AgreementsInfoModel) : AgentAgreementsEffect()
    object Close : AgentAgreementsEffect()
}
