/*
 * Shows a list of countries from SelectCountryViewModel and lets the user mark one of them as
 * chosen. A tap on a country row rewrites the view model's countries state so that any previous
 * SelectedCountry turns back into a plain Country, then keeps hasSelection in step with the new
 * list. The Continue button, the list's action row and pull-to-refresh all act through the view
 * model. Observers are registered in onViewCreated, and the adapter is detached in onDestroyView.
 */
package ru.selvotec.feature_user_identification_impl.presentation.passport.country

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import base.DiffItemCallback as DiffCallback
import common.emit
import common.update
import country.Country
import delegates.countryActionAdapterDelegate
import delegates.countryAdapterDelegate
import extension.attrColor
import extension.click
import ru.selvotec.core.databinding.FragmentRecyclerviewActionBinding
import ru.selvotec.feature_user_identification_api.domain.model.SelectedCountry
import screen.BaseFragment

class SelectCountryFragment : BaseFragment(R.layout.fragment_recyclerview_action) {

    private val viewModelDelegate by viewModels<SelectCountryViewModel>()
    override val viewModel: SelectCountryViewModel
        get() = viewModelDelegate

    private val viewBinding: FragmentRecyclerviewActionBinding by viewBinding(FragmentRecyclerviewActionBinding::bind)

    /**
     * The adapter diffs lists with DiffCallback and renders two kinds of rows: country items and
     * the trailing CountryActionItem that the view model appends.
     */
    private val adapter = AsyncListDifferDelegationAdapter(
        DiffCallback,
        countryAdapterDelegate { country ->
            val model = viewModel
            val countries = model.countries
            // Clears the previous selection and marks the clicked country as selected
            countries.update(countries.value.map { item ->
                if (item is SelectedCountry) {
                    Country(item.code(), item.name())
                } else if (item is Country && item.areItemsTheSame(country)) {
                    SelectedCountry(item.code(), item.name())
                } else {
                    item
                }
            })
            // This reads the list again after the update, so hasSelection turns false after such a
            // deselection.
            val hasSelection = countries.value.any { it is SelectedCountry }
            val liveData = model.hasSelection.liveData
            // The write is skipped when the value is unchanged, because LiveData notifies its
            // observers on every assignment, even a repeated one.
            if (hasSelection != liveData.value) {
                liveData.value = hasSelection
            }
        },
        countryActionAdapterDelegate {
            // Unlike Continue, this emits navigationEvents directly rather than through
            // onContinueClick, so identificationData.selectedCountry and isContinuing are left
            // unchanged.
            viewModel.navigationEvents.emit()
        }
    )

    override fun isBackEnabled(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = viewBinding
        binding.toolbarLayout.setTitle(R.string.country_of_issue_passport_title)
        binding.toolbarLayout.setNavigationIcon(
            R.drawable.ic_stroke_cross
        )
        binding.toolbarLayout.setNavigationIconTint(requireContext().attrColor(R.attr.colorOnBackground2))

        binding.btnCommonRvAction.setText(R.string.continue_text)
        // onContinueClick uses the marked country, or else identificationData's stored one, and
        // raises errorEvents when neither exists.
        binding.btnCommonRvAction.click { viewModel.onContinueClick() }

        // The view model sets refreshing to true; loadCountries then sets it back to false whether
        // the load succeeds or fails.
        binding.swipeRefresh.setOnRefreshListener { viewModel.onRefresh() }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        val bottomPadding = resources.getDimensionPixelSize(R.dimen.rv_bottom_action_padding)
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight,
            bottomPadding
        )

        observe(viewModel.continueEnabled, ::onContinueEnabled)
        observe(viewModel.countries, ::onCountries)
        observe(viewModel.refreshing, ::onRefreshing)
        observe(viewModel.hasSelection, ::onHasSelection)
        observeEvent(viewModel.errorEvents, ::onError)
        observeEvent(viewModel.navigationEvents, ::onNavigation)
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so clearing it here releases the
        // RecyclerView of the destroyed view.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

}
