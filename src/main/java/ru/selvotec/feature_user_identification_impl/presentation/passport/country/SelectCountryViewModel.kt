package ru.selvotec.feature_user_identification_impl.presentation.passport.country

import androidx.lifecycle.viewModelScope
import mvvm.BaseViewModel
import mvvm.BaseViewModel.MutableEvent
import mvvm.BaseViewModel.StateValue
import mvvm.postState
import mvvm.trigger
import diff.DiffItem
import identification.IdentificationData
import kotlinx.coroutines.launch
import pinkman.Pinkman
import ru.selvotec.feature_user_identification_impl.data.UserIdentificationRepository as PinkmanRepository
import country.Country
import delegates.CountryActionItem
import result.Result
import ru.selvotec.feature_user_identification_api.domain.model.SelectedCountry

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

    // h-docs: the countries, Continue, the pull

    /** Continue was tapped: the next screen is the liveness test (else the search). */
    var isContinuing = false

    /** The countries (`GET api/v1/countries`), the chosen one marked; [enabled] (Continue) is off meanwhile. */
    suspend fun loadCountries(enabled: StateValue<Boolean>) {
        enabled.postState(false)
        when (val result = pinkmanRepository.countries(null)) {
            is Result.Success -> countries.postState(mark(result.data.map { Country(it.code, it.title) }) + CountryActionItem)
            else -> errorEvents.trigger()
        }
        enabled.postState(true)
        refreshing.postState(false)
    }

    fun onRefresh() {
        refreshing.postState(true)
        viewModelScope.launch { loadCountries(continueEnabled) }
    }

    /** The chosen country (in the list, else the one found by name) is the passport's; the test follows. */
    fun onContinueClick() {
        val chosen = countries.value.filterIsInstance<SelectedCountry>().firstOrNull() ?: identificationData.selectedCountry
        if (chosen == null) return errorEvents.trigger()
        identificationData.selectedCountry = chosen
        isContinuing = true
        navigationEvents.trigger()
    }

    /** Back from the search: the country found is chosen in the list. */
    fun onShown() {
        val found = identificationData.selectedCountry ?: return
        val rest = countries.value.filterNot { it is Country && it.code() == found.code() || it is CountryActionItem }
            .map { if (it is SelectedCountry) Country(it.code(), it.name()) else it }
        countries.postState(listOf(SelectedCountry(found.code(), found.name())) + rest + CountryActionItem)
        hasSelection.postState(true)
    }

    private fun mark(list: List<Country>): List<DiffItem> = list.map { item ->
        if (item.code() == identificationData.selectedCountry?.code()) SelectedCountry(item.code(), item.name()) else item
    }
}
