/*
 * Backs the intro screen. It starts loading identification data when created and turns back and
 * start clicks into one-shot events for the fragment. It begins identification by logging an
 * analytics event and then navigating to country selection.
 */
package ru.selvotec.feature_user_identification_impl.presentation.indetificationintro

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import cards.baranka.R
import mvvm.BaseViewModel
import mvvm.trigger
import identification.IdentificationData
import pinkman.Pinkman
import analytics.Analytics
import ru.selvotec.feature_analytics.events.WorkerAnalyticsEvent

class IdentificationIntroViewModel(
    val analyticsManager: Analytics,
    identificationData: IdentificationData,
    pinkman: Pinkman
) : BaseViewModel<Any>(
    pinkman
) {
    val navigateBackEvent = MutableEvent<Unit>()
    val startIdentificationEvent = MutableEvent<Unit>()

    val identificationErrorEvent = MutableEvent<Unit>()

    /**
     * Runs once per view model instance, and viewModels() keeps that instance across configuration
     * changes, so rotation does not reload.
     */
    init {
        identificationData.load()
    }

    fun onBackButtonClick() = navigateBackEvent.trigger()

    fun onStartIdentificationClick() = startIdentificationEvent.trigger()

    /** The camera may be used: the identification starts with the passport's country. */
    fun startIdentification(fragment: Fragment) {
        analyticsManager.event(WorkerAnalyticsEvent.DOCS_START_IDENT_BUTTON_PRESSED)
        // Throws if the current destination has no such action.
        fragment.findNavController().navigate(R.id.action_identificationIntroFragment_to_selectCountryFragment)
    }
}
