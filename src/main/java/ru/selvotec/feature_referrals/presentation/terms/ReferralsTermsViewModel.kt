/*
 * Holds the referral terms state, which starts as an empty list and is filled once from
 * TermsDependency.getTerms when the container starts.
 */
package ru.selvotec.feature_referrals.presentation.terms

import basemodel.BaseOrbitViewModel
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import referralsdata.TermsDependency
import referralsrouting.TermsRouter
import referralsterms.ReferralsTermsState

class ReferralsTermsViewModel(
    private val dependency: TermsDependency,
) : BaseOrbitViewModel(), ContainerHost<ReferralsTermsState, Any> {

    lateinit var router: TermsRouter

    override val container = container<ReferralsTermsState, Any>(ReferralsTermsState(emptyList())) {
        loadTerms()
    }

    private fun loadTerms() = intent {
        val terms = dependency.getTerms()
        // reduce copies the state with the fetched terms, and that copy is the state the
        // fragment's watcher receives.
        reduce { state.copy(terms = terms) }
    }
}
