/*
 * Holds the ticket-creation screen's state in an Orbit container and turns UI events into state
 * updates or one-off side effects. Topic, text and picked-file events update the state. The attach
 * button only posts PickFile so the UI can open a file picker, and its answer comes back through
 * onFilePicked. Sending reads the topic, trimmed text and attachment from the current state,
 * passes them to createTicket, then posts Created with the returned data on success or Error
 * otherwise.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.creation.mvi

import base.BaseOrbitViewModel
import contract.TicketCreationSideEffect
import contract.TicketCreationState
import android.net.Uri
import di.TicketCreationDependencies
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.Container as ViewModelContainer
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import result.Result
import ru.sollazo.feature_technical_support.tickets.domain.model.TopicModel
import syntax.runReducer
import org.orbitmvi.orbit.viewmodel.container

class TicketCreationViewModel(
    private val dependencies: TicketCreationDependencies
) : BaseOrbitViewModel(),
    ContainerHost<TicketCreationState, TicketCreationSideEffect> {

    override val container: ViewModelContainer<TicketCreationState, TicketCreationSideEffect> = container(
        initialState = TicketCreationState(),
        onCreate = {
            runReducer(obtainComputedState = true) {
            }
        })

    fun onTopicSelected(topic: TopicModel) = intent { runReducer(obtainComputedState = true) { state = state.copy(topic = topic) } }

    fun onTextChanged(text: String) = intent { runReducer(obtainComputedState = true) { state = state.copy(text = text) } }

    fun onAttachClick() = intent { postSideEffect(TicketCreationSideEffect.PickFile) }

    fun onFilePicked(uri: Uri) = intent { runReducer { state = state.copy(attachment = dependencies.pickedFile(uri)) } }

    fun onSendClick() = intent {
        // A send with no topic chosen, or with isSendEnabled false in the current state, is
        // dropped without posting any side effect.
        val topic = state.topic ?: return@intent
        if (!state.isSendEnabled) return@intent
        // isSending is set before createTicket and cleared after it returns, whatever the result,
        // so the state shows the request while it is in flight.
        runReducer(obtainComputedState = true) { state = state.copy(isSending = true) }
        val result = dependencies.createTicket(topic, state.text.trim(), state.attachment)
        runReducer(obtainComputedState = true) { state = state.copy(isSending = false) }
        postSideEffect(if (result is Result.Success) TicketCreationSideEffect.Created(result.data) else TicketCreationSideEffect.Error)
    }
}
