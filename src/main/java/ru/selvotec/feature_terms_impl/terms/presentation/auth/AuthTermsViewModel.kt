/*
 * Holds the terms screen state and loads it through TermsInteractor inside Orbit intents. The
 * container's start block runs the first load, and refresh repeats the same steps: set LOADING,
 * fetch the terms, then store them with LOADED.
 */
package ru.selvotec.feature_terms_impl.terms.presentation.auth

import authterms.AuthTermsState
import base.BaseOrbitViewModel
import common.ResourceProvider
import domain.TermsInteractor
import domain.TermsInteractorImpl
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.core.presentation.model.LoadingState

class AuthTermsViewModel(
    interactor: TermsInteractorImpl,
    private val resourceProvider: ResourceProvider
) : BaseOrbitViewModel(),
    ContainerHost<AuthTermsState, AuthTermsEffect> {

    private val termsInteractor: TermsInteractor = interactor

    /**
     * Starts as EMPTY with no items, so the empty text is visible until the start block sets
     * LOADING.
     */
    override val container: Container<AuthTermsState, AuthTermsEffect> = container(
        initialState = AuthTermsState(
            emptyList(),
            LoadingState.EMPTY
        )
    ) {
        reduce { state.copy(loadingState = LoadingState.LOADING) }
        val terms = termsInteractor.loadAuthTerms()
        // Sets LOADED even for an empty list, so EMPTY appears only in the initial state; if
        // loadAuthTerms throws, this reduce is skipped and loadingState stays LOADING.
        reduce { state.copy(terms = terms, loadingState = LoadingState.LOADED) }
    }

    /** Loads the terms again (pull to refresh). */
    fun refresh() = intent {
        reduce { state.copy(loadingState = LoadingState.LOADING) }
        val terms = termsInteractor.loadAuthTerms()
        // Same result as the start block: the whole list is replaced, and the fragment's watcher
        // refreshes the adapter only if the new list differs.
        reduce { state.copy(terms = terms, loadingState = LoadingState.LOADED) }
    }
}
