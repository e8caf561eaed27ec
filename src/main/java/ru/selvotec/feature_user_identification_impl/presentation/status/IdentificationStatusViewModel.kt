/*
 * Runs the identification status screen. toStatusViewState turns each IdentificationState into an
 * icon, tint, title, text and optional action label, and the view model keeps the current state in
 * uiState. processState sends the collected selfie, passport photo and country again when the
 * state is Upload. generateKeys gets the signing owner, reuses or creates their key and uploads
 * its public part. Both set backPressCallbackEnabled true before launching and false once their
 * calls return, then publish the resulting state through uiState.
 */
package ru.selvotec.feature_user_identification_impl.presentation.status

import analytics.Analytics
import androidx.lifecycle.viewModelScope
import cards.baranka.R
import identification.IdentificationData
import kotlinx.coroutines.launch
import mvvm.BaseViewModel
import mvvm.postState
import mvvm.send
import pinkman.Pinkman
import result.Result
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.toStringResource
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import ru.selvotec.feature_user_identification_impl.data.UserIdentificationRepository
import ru.selvotec.feature_user_identification_impl.data.toState
import signing.SigningRepository
import signkeys.SignKeys

/** What the identification's status screen shows. */
sealed class IdentificationStatusUiState {
    /**
     * Content is the only subclass, so every ui state carries exactly one IdentificationState.
     */
    data class Content(val state: IdentificationState) : IdentificationStatusUiState()
}

/** A state's look: whether it has an action (its text), its icon and the icon's colour, its title and text. */
data class StatusViewState(
    val isActionVisible: Boolean,
    val actionText: StringResource?,
    val iconRes: Int,
    val iconTintRes: Int,
    val title: StringResource,
    val subtitle: StringResource,
)

/**
 * The when has no else branch, so adding a new IdentificationState case stops this from compiling
 * until the case gets its own look.
 */
fun IdentificationState.toStatusViewState(): StatusViewState {
    /**
     * A null action means no button, so isActionVisible and actionText always agree. For example,
     * of(R.string.identification_status_ok, …) gives isActionVisible=true with that label.
     */
    fun of(action: Int?, icon: Int, tint: Int, title: Int, subtitle: StringResource) =
        StatusViewState(action != null, action?.toStringResource(), icon, tint, title.toStringResource(), subtitle)
    /**
     * Texts from the state win over defaults. GenerateKeys and Error.Upload show their own message
     * when set, and Reject shows its reason. Otherwise GenerateKeys falls back to a stock text,
     * while the other two fall back to StringResource.Empty.
     */
    return when (this) {
        // Upload is the only state with no action button; it is also the one state processState
        // acts on.
        IdentificationState.Upload -> of(null, R.drawable.ic_date, R.color.liveness_test_step_description,
            R.string.identification_status_upload, R.string.identification_status_upload_text.toStringResource())
        is IdentificationState.Pending -> of(R.string.identification_status_ok, R.drawable.ic_date, R.color.liveness_test_step_description,
            R.string.identification_status_pending, R.string.identification_status_pending_text.toStringResource())
        is IdentificationState.ContractorApprove -> of(R.string.identification_status_ok, R.drawable.ic_date,
            R.color.liveness_test_step_description, R.string.identification_status_check, R.string.identification_status_check_text.toStringResource())
        is IdentificationState.Error.GenerateKeys -> of(R.string.identification_status_generate_keys, R.drawable.ic_stroke_cross, R.color.coralRed,
            R.string.identification_status_keys, message ?: R.string.identification_status_keys_text.toStringResource())
        is IdentificationState.Error.Upload -> of(R.string.document_details_try_again, R.drawable.ic_stroke_cross, R.color.coralRed,
            R.string.identification_upload_failed, message ?: StringResource.Empty)
        is IdentificationState.Success.Approved -> of(R.string.identification_status_ok, R.drawable.ic_check_rounded, R.color.darkPastelGreen,
            R.string.identification_status_approved, R.string.identification_status_approved_text.toStringResource())
        is IdentificationState.Success.Reject -> of(R.string.identification_status_ok, R.drawable.ic_stroke_cross, R.color.coralRed,
            R.string.identification_status_rejected, reason ?: StringResource.Empty)
    }
}

/**
 * The identification's status: shows [state]; sends the collected data again after a failed upload
 * (`POST api/v1/identification_requests`); after an approved identification makes the user's signing key on the
 * device and sends its public part (`POST api/v1/contractor/keys` `{"identification_request_id","key"}`). Back is
 * blocked while something is sent.
 */
class IdentificationStatusViewModel(
    state: IdentificationState,
    val analytics: Analytics,
    private val repository: UserIdentificationRepository,
    private val identificationData: IdentificationData,
    private val signing: SigningRepository,
    private val keys: SignKeys,
    pinkman: Pinkman,
) : BaseViewModel<Any>(pinkman) {

    /**
     * Takes only the state; the repository, collected data, signing and key parts come from
     * whoever implements the factory.
     */
    fun interface Factory {
        fun create(state: IdentificationState): IdentificationStatusViewModel
    }

    /**
     * Starts at the state the screen was opened with. processState and generateKeys replace it
     * with the outcome of their calls.
     */
    val uiState = MutableState<IdentificationStatusUiState>(IdentificationStatusUiState.Content(state))
    /**
     * True only while the upload or the key send is running.
     */
    val backPressCallbackEnabled = MutableState(false)
    /**
     * Carries the generic server-error text when generateKeys fails at any step.
     */
    val messageEvent = MutableEvent<StringResource>()
    /**
     * Fires once with Approved(id), only after the key has been sent.
     */
    val successEvent = MutableEvent<IdentificationState>()
    /**
     * Exposes BaseViewModel's cancelEvent under this screen's name.
     */
    val closeEvent get() = cancelEvent

    /** Runs what [content]'s state asks for: an upload sends the collected data again. */
    fun processState(content: IdentificationStatusUiState.Content) {
        // Every state but Upload returns at once, so calling this on each new state starts work
        // only for an upload.
        if (content.state != IdentificationState.Upload) return
        backPressCallbackEnabled.postState(true)
        viewModelScope.launch {
            // On success upload also stores the server's answer in identificationData.request, so
            // the shared data then holds the new request.
            val result = repository.upload(identificationData)
            backPressCallbackEnabled.postState(false)
            // A success becomes the server's state with hasKey=false, so a request that is already
            // approved turns into Error.GenerateKeys. Any other result, Loading included, shows
            // Error.Upload with the upload-failed text.
            uiState.postState(IdentificationStatusUiState.Content(
                if (result is Result.Success) result.data.toState(hasKey = false)
                else IdentificationState.Error.Upload(R.string.identification_upload_failed.toStringResource())
            ))
        }
    }

    /** The user's signing key for the approved identification [id]: made on the device (once), its public part sent. */
    fun generateKeys(id: Long) {
        // Set before launch, so back is blocked from the moment the action is requested.
        backPressCallbackEnabled.postState(true)
        viewModelScope.launch {
            // If this fails, the key steps are skipped and the failure flows into sent, ending in
            // the error message below.
            val owner = signing.owner()
            val sent = if (owner is Result.Success) {
                // A key already stored for this owner is reused, and only its public part is sent.
                // Otherwise a new key is made and the second part of create's result goes in the
                // same slot.
                val existing = keys.keyOf(owner.data.id)
                signing.uploadKey(id, if (existing != null) keys.publicKey(existing) else keys.create(owner.data).second)
            } else owner
            // Cleared on both outcomes before any event is sent, so the screen is unblocked when
            // it reacts.
            backPressCallbackEnabled.postState(false)
            // On success, Approved(id) becomes the new ui state and is also sent as successEvent.
            // On any other result uiState stays as it was and only the server-error message is
            // sent.
            if (sent is Result.Success) {
                val approved = IdentificationState.Success.Approved(id)
                uiState.postState(IdentificationStatusUiState.Content(approved))
                successEvent.send(approved)
            } else messageEvent.send(R.string.error_server.toStringResource())
        }
    }
}
