/*
 * Shows a searchable list of countries and sends the chosen one back to the previous screen. Each
 * change to the search text goes to the view model, and the view model's countries state refills
 * the recycler through an async-diff adapter. Tapping a row writes the country into the shared
 * identification data and then fires countrySelected. The fragment observes that event and
 * navigates back.
 */
package ru.selvotec.feature_user_identification_impl.presentation.passport.country.search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import base.DiffItemCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import delegates.countryAdapterDelegate
import diff.DiffItem
import kotlinx.coroutines.flow.Flow
import reactivecircus.flowbinding.android.widget.textChanges
import ru.selvotec.feature_search.databinding.FragmentSearchBinding
import identification.IdentificationFragment as BaseFragment

class SearchCountryFragment : BaseFragment(R.layout.fragment_search) {
    override val viewModel: SearchCountryViewModel by viewModels()
    private val viewBinding by viewBinding(FragmentSearchBinding::bind)

    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        countryAdapterDelegate { country ->
            viewModel.identificationData.selectedCountry = country
            viewModel.sendEvent(viewModel.countrySelected)
        }
    )

    override val isBottomNavVisible: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.apply {
            tbSearch.setNavigationOnClickListener { requireActivity().onBackPressed() }
            etSearch.setHint(R.string.identification_countries_search_country)
            rvSearch.apply {
                adapter = this@SearchCountryFragment.adapter
                layoutManager = LinearLayoutManager(requireContext())
            }
        }

        // Every change of the search text triggers a new country search
        lifecycleScope.launchWhenStarted {
            (viewBinding.etSearch.textChanges() as Flow<CharSequence>)
                .collect { viewModel.onSearchQueryChanged(it.toString()) }
        }

        // Each new list is diffed against the current one off the main thread, so only the rows
        // that changed are redrawn.
        observeState(viewModel.countries) { adapter.items = it }
        observeEvent(viewModel.countrySelected) { requireActivity().onBackPressed() }
    }

    override fun onDestroyView() {
        // Detaching the adapter before teardown stops the fragment-held adapter from keeping the
        // destroyed RecyclerView alive.
        viewBinding.rvSearch.adapter = null
        super.onDestroyView()
    }
}
