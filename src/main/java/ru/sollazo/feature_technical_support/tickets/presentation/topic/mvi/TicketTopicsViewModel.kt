/*
 * Loads the ticket topics once, when the container is created, and keeps them in state. The
 * container starts from an empty TicketTopicsState, runs loadTopics, and replaces the topics with
 * whatever the dependencies return.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.topic.mvi

import base.BaseOrbitViewModel
import domain.TicketTopicsDependencies
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

internal class TicketTopicsViewModel(
    private val dependencies: TicketTopicsDependencies,
) : BaseOrbitViewModel(), ContainerHost<TicketTopicsState, TicketTopicsEffect> {

    override val container = container<TicketTopicsState, TicketTopicsEffect>(TicketTopicsState()) {
        loadTopics()
    }

    /**
     * A single intent that replaces the whole topics list; it has no retry or error path of its
     * own.
     */
    private fun loadTopics() = intent {
        val topics = dependencies.getTopics()
        reduce { state.copy(topics = topics) }
    }
}
