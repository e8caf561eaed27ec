package ru.selvotec.feature_documents_impl.documents.presentation.copy

import androidx.lifecycle.viewModelScope
import diff.DiffItem
import kotlinx.coroutines.launch
import mvvm.BaseViewModel
import mvvm.trigger
import pinkman.Pinkman
import result.Result
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_user_identification_impl.data.UserIdentificationRepository
import signing.SigningRepository
import signkeys.SignKeys

/** The copy dialog's heading. */
object CopySignsHeaderItem : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other === this
    override fun areContentsTheSame(other: DiffItem) = other === this
}

/** The dialog's last row: a new signature instead. */
object CreateNewSignItem : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other === this
    override fun areContentsTheSame(other: DiffItem) = other === this
}

/**
 * The user's keys of other companies on the device ([keys]): one is copied for the current company (its public part
 * goes to `POST api/v1/contractor/keys` with the user's identification), then the dialog closes and the document can
 * be signed with it; "create a new signature" closes it.
 */
class CopySignsViewModel(
    keys: Array<SignKeyInfo>,
    private val signKeys: SignKeys,
    private val repository: SigningRepository,
    private val identification: UserIdentificationRepository,
    pinkman: Pinkman,
) : BaseViewModel<Any>(pinkman) {

    fun interface Factory {
        fun create(keys: Array<SignKeyInfo>): CopySignsViewModel
    }

    val keys = StateValue<List<DiffItem>>(listOf(CopySignsHeaderItem) + keys + CreateNewSignItem)
    val isBlocked = StateValue(false)
    val openCreateSignScreen = MutableEvent<Unit>()

    suspend fun copySign(key: SignKeyInfo) {
        val owner = repository.owner()
        val uploaded = if (owner is Result.Success) {
            val (_, publicKey) = signKeys.copy(key, owner.data)
            val requestId = (identification.currentState(hasKey = true) as? Result.Success)?.data?.stateId ?: 0L
            repository.uploadKey(requestId, publicKey)
        } else owner
        viewModelScope.launch { isBlocked.liveData.value = false }
        if (uploaded is Result.Success) cancelEvent.trigger() else networkErrorEvent.trigger()
    }
}
