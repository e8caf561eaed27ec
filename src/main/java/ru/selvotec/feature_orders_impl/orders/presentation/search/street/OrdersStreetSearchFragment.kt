/*
 * Hosts street search in the shared search screen, backed by a StreetSearchViewModel built lazily
 * for the city argument. That one instance serves as both the search view model and the presenter.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.search.street

import androidx.fragment.app.viewModels
import base.BaseOrbitViewModel
import viewmodel.OrbitViewModelFactory as ViewModelProviderFactory
import searchcontract.SearchViewModel
import searchscreen.BaseSearchFragment

class OrdersStreetSearchFragment : BaseSearchFragment() {

    /**
     * Must be set before the view model is first accessed, or the lazy factory throws on reading
     * it.
     */
    lateinit var viewModelFactory: StreetSearchViewModel.StreetSearchViewModelFactory

    private val viewModelHolder: StreetSearchViewModel by viewModels {
        // The city is passed in by the caller and must be present
        val city = requireArguments().getString("STREET_SEARCH_CITY_REQUEST_ARG_KEY")!!
        ViewModelProviderFactory { viewModelFactory.create(city) }
    }

    override val viewModel: SearchViewModel
        get() = viewModelHolder

    override val presenter: BaseOrbitViewModel
        get() = viewModelHolder

    override val requestArgKey: String
        get() = "STREET_SEARCH_REQUEST_ARG_KEY"
}
