/*
 * Runs a one-shot timer that sends timeoutEvent after AppConfig.INACTIVITY_TIMEOUT milliseconds,
 * unless resetTimeoutJob is called again first. Callers set currentFragmentId and then call
 * resetTimeoutJob.
 */
package ru.selvotec.features.inactivitytimeout

import androidx.lifecycle.viewModelScope
import cards.baranka.R
import config.AppConfig
import core.BaseViewModel
import core.send
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pinkman.Pinkman

class InactivityTimeoutViewModel(pinkman: Pinkman) : BaseViewModel<Any>(pinkman) {

    val timeoutEvent = MutableEvent<Unit>()

    /**
     * -1 means no screen is known yet, so no timer is armed.
     */
    var currentFragmentId: Int = -1
    private var timeoutJob: Job? = null

    init {
        // currentFragmentId is still -1 here, so no timer starts on creation.
        resetTimeoutJob()
    }

    fun resetTimeoutJob() {
        // Cancelling first keeps at most one pending timeout.
        timeoutJob?.cancel()
        timeoutJob = null

        // The timer stays off while no screen is known or on the pin input and pin create screens.
        if (currentFragmentId != -1 && currentFragmentId != R.id.pinInputFragment && currentFragmentId != R.id.pinCreateFragment) {
            timeoutJob = viewModelScope.launch {
                delay(AppConfig.INACTIVITY_TIMEOUT.toLong())
                timeoutEvent.send()
            }
        }
    }
}
