/*
 * Shows the city search screen, giving both base-class view model slots the same
 * OrdersCitySearchViewModel and keying its result by a fixed string.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.search.city

import androidx.fragment.app.viewModels
import fx.BaseSearchFragment
import base.BaseOrbitViewModel
import l00.BaseSearchViewModel

class OrdersCitySearchFragment : BaseSearchFragment() {

    private val viewModel: OrdersCitySearchViewModel by viewModels()

    override val baseOrbitViewModel: BaseOrbitViewModel
        get() = viewModel

    override fun getSearchRequestArgKey(): String {
        return "CITY_SEARCH_REQUEST_ARG_KEY"
    }

    override val searchViewModel: BaseSearchViewModel
        get() = viewModel

}
