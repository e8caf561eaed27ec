/*
 * Hands the base search fragment a city search view model, scoped to this fragment, and returns
 * that one instance from both view model overrides.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.search.city

import androidx.fragment.app.viewModels
import citysearch.CitySearchViewModel
import dagger.hilt.android.AndroidEntryPoint
import searchbase.AbstractSearchViewModel
import searchbase.BaseFragment
import viewmodel.BaseViewModel

@AndroidEntryPoint
class OrdersCitySearchFragment : BaseFragment() {
    /**
     * The street search screen returns a different key, so each screen stays apart.
     */
    override fun getSearchRequestArgKey(): String = "CITY_SEARCH_REQUEST_ARG_KEY"

    private val viewModel by viewModels<CitySearchViewModel>()

    override fun getViewModelInstance(): BaseViewModel = viewModel

    /**
     * Returns the same instance as getViewModelInstance.
     */
    override val searchViewModel: AbstractSearchViewModel
        get() = viewModel
}
