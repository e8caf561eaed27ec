package ru.zalsavel.feature_agreements_impl.presentation.agent_agreements_signing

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

/** The form's heading. */
data class SigningTitleItem(val text: String) : SigningItem("title")

/** An agreement being signed. */
data class SigningDocumentItem(val name: String) : SigningItem("document:$name")

/** A text the user types (e-mail, passport number); [hint] says which. */
data class InputFieldItem(val id: AgentAgreementsSigningFieldId, val hint: String, val text: String) : SigningItem(id.value)

/** The user's consent. */
data class CheckboxItem(val id: String, val text: String, val isChecked: Boolean) : SigningItem(id)

/** A date the user picks (the passport's issue date). */
data class DateFieldItem(val id: AgentAgreementsSigningFieldId, val hint: String, val date: String) : SigningItem(id.value)

/** A row of the form, the same row by its key. */
sealed class SigningItem(private val key: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is SigningItem && other.key == key
    override fun areContentsTheSame(other: DiffItem) = other == this
}

data class AgentAgreementsSigningState(
    val title: String = "",
    val items: List<SigningItem> = emptyList(),
    val isLoading: Boolean = false,
    val isError: Boolean = false,
)

sealed class AgentAgreementsSigningEffect {
    /** Signed: the caller hears of it under AGENT_AGREEMENTS_SIGNED_RESULT_KEY and the form closes. */
    object Signed : AgentAgreementsSigningEffect()
    object Close : AgentAgreementsSigningEffect()
    /** The form is refused: the server's message. */
    data class Refused(val message: String?) : AgentAgreementsSigningEffect()
}
