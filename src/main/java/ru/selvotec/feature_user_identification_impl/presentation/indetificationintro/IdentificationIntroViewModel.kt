package ru.selvotec.feature_user_identification_impl.presentation.indetificationintro

import hm.BaseViewModel
import l40.IdentificationData
import ul.Pinkman
import zn.Analytics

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
     * Runs once per view model instance, so recreating the fragment's view or a configuration
     * change does not trigger another load.
     */
    init {
        identificationData.load()
    }
}
