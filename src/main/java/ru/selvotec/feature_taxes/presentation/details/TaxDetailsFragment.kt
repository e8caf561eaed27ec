/*
 * Displays one tax entry's details as a toolbar title and a list. The TaxModel comes in as a
 * Parcelable argument and goes through an injected factory to build the view model. A ModelWatcher
 * then splits the view model's emitted state into the toolbar title and the adapter's items.
 */
package ru.selvotec.feature_taxes.presentation.details

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import base.BaseOrbitViewModel
import base.DiffItemCallback as ItemDiffer
import viewmodel.OrbitViewModelFactory as PresenterViewModelFactory
import decoration.DividerItemDecoration
import diff.DiffItem
import javax.inject.Inject
import orbit.BaseOrbitFragment
import orbit.OrbitState
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.feature_taxes.databinding.FragmentTaxDetailsBinding
import ru.selvotec.feature_taxes.domain.model.TaxModel
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher

internal class TaxDetailsFragment : BaseOrbitFragment(R.layout.fragment_tax_details) {

    @Inject
    lateinit var viewModelFactory: TaxDetailsViewModel.TaxDetailsViewModelFactory

    private val viewModel: TaxDetailsViewModel by viewModels {
        // Runs lazily when viewModel is first read, and a missing argument under this key throws
        // here.
        val taxModel: TaxModel = requireArguments().getParcelable("TAXES_DETAILS_ARGUMENT_KEY")!!
        PresenterViewModelFactory { viewModelFactory.create(taxModel) }
    }

    override fun isBottomNavigationVisible(): Boolean = false

    override val viewModels: BaseOrbitViewModel
        get() = viewModel

    private val binding: FragmentTaxDetailsBinding by viewBinding(FragmentTaxDetailsBinding::bind)
    /**
     * Created with the fragment rather than the view, so it is reused when the view is recreated,
     * and the differ compares lists off the main thread.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        ItemDiffer,
        HeaderAdapterDelegate(),
        TaxDetailsAdapterDelegate(),
    )

    lateinit var modelWatcher: ModelWatcher<OrbitState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tbTaxDetails.setNavigationOnClickListener { viewModel.back() }
        binding.rvTaxDetails.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@TaxDetailsFragment.adapter
            // The decoration gets the getter rather than a list, so it reads whatever items the
            // adapter holds at draw time.
            ContextCompat.getDrawable(requireContext(), R.drawable.divider_tax_details)!!.let { drawable ->
                addItemDecoration(
                    DividerItemDecoration(
                        drawable,
                        this@TaxDetailsFragment.adapter::getItems,
                        { true },
                    )
                )
            }
        }

        // Each watch block runs only when its field differs from the previous state, so an
        // unchanged list is not resubmitted.
        modelWatcher = modelWatcher {
            watch(OrbitState::title) { binding.tbTaxDetails.title = it }
            watch(OrbitState::items) { adapter.items = it }
        }

        viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke)
    }

    override fun onDestroyView() {
        // Detaches the fragment-scoped adapter so it stops holding on to the RecyclerView being
        // destroyed.
        binding.rvTaxDetails.adapter = null
        super.onDestroyView()
    }
}
