package ru.selvotec.feature_user_identification_impl.presentation.passport

import hm.BaseViewModel
import hm.BaseViewModel.MutableEvent
import hm.BaseViewModel.MutableState
import l40.IdentificationData
import ul.ViewModelDependencies

internal class PickPassportViewModel(
    pinkman: ViewModelDependencies,
    private val identificationData: IdentificationData
) : BaseViewModel<Any>(pinkman) {

    /**
     * Initially only the intro is shown; camera, result and the shoot button start hidden or
     * disabled.
     */
    val introVisible = MutableState(true)
    val cameraVisible = MutableState(false)
    val resultVisible = MutableState(false)
    val shootEnabled = MutableState(false)

    val errorEvents = MutableEvent<Unit>()
    val navigationEvents = MutableEvent<Unit>()
}
