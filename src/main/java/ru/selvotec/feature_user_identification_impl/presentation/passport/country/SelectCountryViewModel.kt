package ru.selvotec.feature_user_identification_impl.presentation.passport.country

import androidx.lifecycle.viewModelScope
import common.BaseViewModel
import common.BaseViewModel.MutableEvent
import common.BaseViewModel.StateValue
import diff.DiffItem
import identification.IdentificationData
import kotlinx.coroutines.launch
import pinkman.Pinkman
import repository.PinkmanRepository

class SelectCountryViewModel(
    pinkman: Pinkman,
    private val pinkmanRepository: PinkmanRepository,
    private val identificationData: IdentificationData
) : BaseViewModel<Any>(pinkman) {

    val continueEnabled = StateValue(true)
    val refreshing = StateValue(false)
    val hasSelection = StateValue(false)
    val countries = StateValue<List<DiffItem>>(emptyList())
    val errorEvents = MutableEvent<Unit>()
    val navigationEvents = MutableEvent<Unit>()

    init {
        // Assigning only when the value differs avoids a redundant notification to observers.
        if (continueEnabled.liveData.value != true) {
            continueEnabled.liveData.value = true
        }
        // Started once per ViewModel instance, so a recreated fragment reuses the loaded list
        // instead of reloading it.
        viewModelScope.launch { loadCountries(continueEnabled) }
    }
}
