/*
 * Runs the tax-permission request behind the Done button. onDoneClick filters taps, then a
 * coroutine toggles isLoading, clears doneClicked and sends either profileEvent or showRetryEvent
 * for the fragment to act on.
 */
package ru.selvotec.features.taxpermission.presentation

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import domain.TaxPermissionUseCase
import kotlinx.coroutines.launch
import pinkman.Pinkman
import state.ViewModelState
import core.BaseViewModel
import core.BaseViewModel.MutableEvent
import core.BaseViewModel.MutableState
import core.setValue as setEvent
import core.postValue
import core.send
import result.Result

class TaxPermissionViewModel(
    private val useCase: TaxPermissionUseCase,
    pinkman: Pinkman
) : BaseViewModel<ViewModelState>(pinkman) {

    val doneClicked = MutableState<Boolean>(false)
    val titleText = MutableEvent<String>()
    val subtitleText = MutableEvent<String>()
    val showRetryEvent = MutableEvent<Unit>()
    val profileEvent = MutableEvent<Unit>()
    val isLoading = MutableEvent<Boolean>()
    val finishEvent = MutableEvent<Unit>()

    /**
     * This is the elapsedRealtime of the last accepted tap, so the first tap passes once the
     * device has been up for 2 s.
     */
    private var lastClickTime: Long = 0

    fun onDoneClick() {
        // Ignore taps while a request is running or within 2 s of the previous tap
        if (!doneClicked.value && SystemClock.elapsedRealtime() - lastClickTime >= 2000L) {
            lastClickTime = SystemClock.elapsedRealtime()
            // This is set before the launch, so a second tap that arrives before the coroutine
            // starts is rejected.
            doneClicked.setEvent(true)
            viewModelScope.launch {
                requestTaxPermission()
            }
        }
    }

    /** Grants the permission: then the profile; a refusal lets Done be tapped again. */
    private suspend fun requestTaxPermission() {
        isLoading.send(true)
        // Any result other than Result.Success counts as a refusal.
        val granted = useCase.execute() is Result.Success
        isLoading.send(false)
        // Cleared before the outcome event, so Done becomes tappable again whether the request is
        // granted or refused.
        doneClicked.postValue(false)
        if (granted) profileEvent.send() else showRetryEvent.send()
    }
}
