/*
 * Hands the base search fragment a street search view model built by an injected factory, and
 * returns that one instance from both view model overrides.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.search.street

import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import di.StreetSearchFactory
import javax.inject.Inject
import searchbase.AbstractSearchViewModel
import searchbase.BaseFragment
import streetsearch.StreetSearchViewModel
import viewmodel.BaseViewModel

@AndroidEntryPoint
class OrdersStreetSearchFragment : BaseFragment() {

    /**
     * The city search screen returns a different key.
     */
    override fun getSearchRequestArgKey(): String = "STREET_SEARCH_REQUEST_ARG_KEY"

    @Inject
    lateinit var factory: StreetSearchFactory

    /**
     * The lazy delegate reads the factory only on first access, so that must come after Hilt has
     * set the lateinit field.
     */
    private val viewModel by viewModels<StreetSearchViewModel>(factoryProducer = { factory })

    override fun getViewModelInstance(): BaseViewModel = viewModel

    override val searchViewModel: AbstractSearchViewModel
        get() = viewModel
}
