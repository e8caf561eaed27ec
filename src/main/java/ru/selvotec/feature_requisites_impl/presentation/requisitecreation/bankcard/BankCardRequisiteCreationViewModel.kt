/*
 * Holds the loading state of the card form screen and exposes the requisites repository to the
 * fragment, which runs card creation through this container.
 */
package ru.selvotec.feature_requisites_impl.presentation.requisitecreation.bankcard

import analytics.Analytics
import core.BaseOrbitViewModel
import requisitesdata.RequisitesRepositoryImpl
import requisitesdomain.RequisitesRepository
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import screens.BankCardRequisiteCreationState

internal class BankCardRequisiteCreationViewModel(
    repository: RequisitesRepositoryImpl,
    private val analyticsManager: Analytics
) : BaseOrbitViewModel(),
    ContainerHost<BankCardRequisiteCreationState, BankCardRequisiteCreationEffect> {

    /**
     * Typed as the RequisitesRepository interface, so callers see only that contract.
     */
    val repository: RequisitesRepository = repository

    /**
     * Starts from the default state, and onFormLoaded later sets isLoading to false.
     */
    override val container = container<BankCardRequisiteCreationState, BankCardRequisiteCreationEffect>(
        BankCardRequisiteCreationState()
    )

    /** The bank's form page loaded: its progress goes. */
    fun onFormLoaded() = intent { reduce { state.copy(isLoading = false) } }
}
