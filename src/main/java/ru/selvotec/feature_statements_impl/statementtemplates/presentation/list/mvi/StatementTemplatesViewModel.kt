package ru.selvotec.feature_statements_impl.statementtemplates.presentation.list.mvi

import base.BaseOrbitViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.viewmodel.container
import resources.ResourceProvider
import templatelist.StatementTemplateListSideEffect
import templatelist.StatementTemplateListViewState
import templates.StatementTemplatesInteractor
import templates.StatementTemplatesNavigator
import templates.StatementTemplatesRouter

class StatementTemplatesViewModel(
    private val interactor: StatementTemplatesInteractor,
    private val router: StatementTemplatesRouter,
    private val resourceProvider: ResourceProvider,
    private val navigator: StatementTemplatesNavigator
) : BaseOrbitViewModel(), ContainerHost<StatementTemplateListViewState, StatementTemplateListSideEffect> {
    /**
     * Orbit runs the onCreate block once per container, not on each resubscription, so the initial
     * state shows until that first load.
     */
    override val container: Container<StatementTemplateListViewState, StatementTemplateListSideEffect> =
        container(
            StatementTemplateListViewState()
        ) {
            // Marks the initial fetch as first load and shows loading.
            getList(true, true)
        }

    /**
     * Runs as an Orbit intent on the container's scope.
     */
    private fun getList(isFirstLoad: Boolean, showLoading: Boolean) = intent {
    }
}
