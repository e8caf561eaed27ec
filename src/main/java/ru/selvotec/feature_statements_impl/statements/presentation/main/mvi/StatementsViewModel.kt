package ru.selvotec.feature_statements_impl.statements.presentation.main.mvi

import base.BaseOrbitViewModel
import container.ViewModelContainer
import extensions.createContainer
import host.ContainerHost
import identification.IdentificationRepository
import navigation.Navigator
import otp.OtpRepository
import repository.StatementsRepository
import usecase.OtpUseCase

/**
 * The constructor parameters are kept under the types of the private properties declared below,
 * which are what this class uses.
 */
class StatementsViewModel(
    statementsRepository: IdentificationRepository,
    private val navigator: Navigator,
    notifier: OtpRepository,
) : BaseOrbitViewModel(), ContainerHost<StatementsState, StatementsEffect> {
    private val statementsRepository: StatementsRepository = statementsRepository
    private val notifier: OtpUseCase = notifier

    /**
     * The container starts from a default StatementsState, and its onCreate hook starts loading
     * statements.
     */
    override val container: ViewModelContainer<StatementsState, StatementsEffect> = createContainer(
        StatementsState(),
        onCreate = { loadStatements() },
    )
}
