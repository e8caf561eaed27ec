package ru.sollazo.feature_technical_support.tickets.presentation.creation.mvi

import base.BaseOrbitViewModel
import contract.TicketCreationSideEffect
import contract.TicketCreationState
import di.TicketCreationDependencies
import host.ContainerHost
import store.ViewModelContainer
import syntax.runReducer
import viewmodel.container

/**
 * Container host for ticket creation; starts from a default TicketCreationState, and on create
 * runs an empty reducer with obtainComputedState set.
 */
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

}
