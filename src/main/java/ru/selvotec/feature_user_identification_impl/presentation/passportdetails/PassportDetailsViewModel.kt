package ru.selvotec.feature_user_identification_impl.presentation.passportdetails

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import mvvm.BaseViewModel
import mvvm.postState
import mvvm.send
import mvvm.trigger
import pinkman.Pinkman
import result.Result
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import ru.selvotec.feature_user_identification_api.domain.model.Passport
import ru.selvotec.feature_user_identification_impl.data.UserIdentificationRepository

/**
 * The passport's data the server read from the photo, for the user to check: right or wrong goes to
 * `POST api/v1/identification_requests/<id>/result` `{"result"}`, and the identification's state it answers with
 * opens on the status screen.
 */
class PassportDetailsViewModel(
    private val identificationRequestId: Long,
    passport: Passport?,
    private val repository: UserIdentificationRepository,
    pinkman: Pinkman,
) : BaseViewModel<Any>(pinkman) {

    fun interface Factory {
        fun create(identificationRequestId: Long, passport: Passport?): PassportDetailsViewModel
    }

    val passport = MutableState(passport ?: Passport(null, null, null, null, null, null, null))
    val isLoading = MutableState(false)
    val navigateToStatus = MutableEvent<IdentificationState>()

    fun onApproveClick() = send(true)

    fun onRejectClick() = send(false)

    private fun send(approved: Boolean) {
        if (isLoading.value) return
        isLoading.postState(true)
        viewModelScope.launch {
            val result = repository.sendResult(identificationRequestId, approved)
            isLoading.postState(false)
            if (result is Result.Success) navigateToStatus.send(result.data) else networkErrorEvent.trigger()
        }
    }
}
