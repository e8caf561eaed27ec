/*
 * Shows a list of taxes in a RecyclerView and keeps the screen in step with TaxesViewModel. Orbit
 * delivers states to a ModelWatcher, which writes the list, the progress overlay and the refresh
 * spinner only when their own fields change. Tapping a row posts an OpenTax side effect through
 * the view model's container, and handleEffect turns that into navigation to the details screen.
 * The watcher and the observer are set up anew for each view, and the adapter is detached when the
 * view is destroyed.
 */
package ru.selvotec.feature_taxes.presentation.list

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.observe
import base.BaseOrbitViewModel
import base.DiffItemCallback as DefaultDiff
import com.badoo.mvicore.ByValueDiff as ItemDiff
import com.badoo.mvicore.ModelWatcher
import ru.zalsavel.core.presentation.model.LoadingState
import cards.baranka.R
import ru.selvotec.feature_taxes.databinding.FragmentTaxesBinding

class TaxesFragment : BaseOrbitFragment(R.layout.fragment_taxes) {

    private val binding by viewBinding(FragmentTaxesBinding::bind)
    private val viewModel by viewModels<TaxesViewModel>()
    /**
     * The adapter is created once for the fragment, so it lives longer than any single view. Each
     * tax row's click does not navigate here; it posts TaxesEffect.OpenTax, which comes back
     * through handleEffect.
     */
    private val adapter = AsyncListDifferDelegationAdapter(
        DefaultDiff,
        taxItemDelegate { tax ->
            viewModel.intent {
                postSideEffect(TaxesEffect.OpenTax(tax))
            }
        },
        EmptyItemDelegate()
    )

    /**
     * Assigned in onViewCreated before observe starts, because the state callback calls invoke on
     * it.
     */
    lateinit var modelWatcher: ModelWatcher<TaxesState>

    override fun isPagingEnabled() = false
    override fun provideViewModel(): BaseOrbitViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvTaxes.apply {
            val listLayoutManager = LinearLayoutManager(requireContext())
            layoutManager = listLayoutManager
            adapter = this@TaxesFragment.adapter
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    LinearLayoutManager.VERTICAL
                ).apply {
                    // The divider drawable is inset on the left and replaces the default list
                    // divider.
                    setDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.divider_left_inset_16
                        )!!
                    )
                }
            )

            addOnScrollListener(PagingScrollListener(listLayoutManager, this@TaxesFragment))
        }
        binding.tbTaxes.setNavigationOnClickListener {
            onNavigationClick()
        }
        binding.srTaxes.setOnRefreshListener {
            onRefresh()
        }

        // Each Watcher compares one field of TaxesState with the last value it saw and runs its
        // lambda only when that field differs. For example, a state where only isRefreshing flips
        // leaves the adapter items and the progress overlay untouched.
        modelWatcher = ModelWatcher(buildList {
            add(ModelWatcher.Watcher(
                TaxesState::items,
                { items -> adapter.items = items },
                ItemDiff
            ))
            add(ModelWatcher.Watcher(
                TaxesState::loadingState,
                { loadingState ->
                    binding.layoutTaxesProgress.root.isVisible = loadingState == LoadingState.LOADING
                },
                ItemDiff
            ))
            add(ModelWatcher.Watcher(
                TaxesState::isRefreshing,
                { isRefreshing -> binding.srTaxes.isRefreshing = isRefreshing },
                ItemDiff
            ))
        }, HashMap())

        // Binding to viewLifecycleOwner stops delivery when the view is destroyed, so the
        // callbacks never touch a stale binding.
        viewModel.observe(
            lifecycleOwner = viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleEffect
        )
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so clearing it here stops the RecyclerView of a destroyed
        // view from being kept in memory.
        binding.rvTaxes.adapter = null
        super.onDestroyView()
    }

    private fun handleEffect(effect: TaxesEffect) {
        // OpenTax is the only effect handled; any other effect is ignored.
        if (effect is TaxesEffect.OpenTax) {
            findNavController().navigate(
                TaxesFragmentDirections.actionTaxesToTaxDetails(effect.tax)
            )
        }
    }

}
