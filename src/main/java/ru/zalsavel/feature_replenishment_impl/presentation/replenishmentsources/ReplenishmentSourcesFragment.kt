/*
 * Shows replenishment source and target items as a list inside a rounded bottom-sheet dialog.
 * onCreate sets the dialog style. onViewCreated attaches a vertical list adapter and builds the
 * state mapper stored in the `adapter` field. It then subscribes to the view model, so each new
 * state replaces the list contents and each effect goes to handleSideEffect. Tapping a row sends
 * that row's item back to the view model through onItemClick.
 */
package ru.zalsavel.feature_replenishment_impl.presentation.replenishmentsources

import analytics.ReplenishmentSourcesAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import cards.baranka.R
import com.bumptech.glide.c_2
import core.ItemDiffCallback
import mvi.observe
import ru.zalsavel.feature_replenishment_impl.databinding.FragmentReplenishmentSourcesBinding
import ru.zalsavel.feature_replenishment_impl.databinding.ItemReplenishmentSourceBinding
import ru.zalsavel.feature_replenishment_impl.presentation.replenishment.delegate.model.ReplenishmentSideItem
import sources.ReplenishmentSourcesViewModel

class ReplenishmentSourcesFragment : BaseFragment(2) {
    /**
     * The binding is built from the generated bind function, which wraps an already inflated root
     * view, so it is only usable once the view exists.
     */
    private val binding: FragmentReplenishmentSourcesBinding by c_2.f0(this, FragmentReplenishmentSourcesBinding::bind)

    lateinit var analytics: ReplenishmentSourcesAnalytics

    private val viewModel: ReplenishmentSourcesViewModel by viewModels()
    override fun getViewModel() = viewModel

    // List adapter with a single item delegate: binding inflater, item matcher, holder setup, layout inflater
    private val delegateAdapter = cd.d_2(
        ItemDiffCallback,
        dd.e_2(
            { inflater: LayoutInflater, parent: ViewGroup ->
                ItemReplenishmentSourceBinding.inflate(inflater, parent, false)
            },
            { item: Any, _: List<Any>, _: Int -> item is ReplenishmentSideItem },
            { itemView.setOnClickListener { viewModel.onItemClick(item) } },
            { parent: ViewGroup -> LayoutInflater.from(parent.context) }
        )
    )
    private lateinit var adapter: n5.c_2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies setStyle only if it is called before the dialog is created, which
        // is why it happens in onCreate and not later.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Jump_RoundedBottomSheetDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            with(recyclerView) {
                layoutManager = LinearLayoutManager(requireContext())
                // Inside with(recyclerView), `adapter` resolves to the RecyclerView's own adapter
                // property, not to the fragment's lateinit field of the same name.
                adapter = delegateAdapter
            }
        }

        // Each mapper lambda lists source items first and target items after them, so 2 sources
        // and 1 target give 3 rows in that order.
        adapter = n5.c_2(
            mutableListOf(
                n5.b_2(
                    { state: ReplenishmentSourcesViewModel.State -> state.sourceItems + state.targetItems },
                    { items: List<Any> -> delegateAdapter.items = items },
                    n5.a_2.b
                ),
                n5.b_2(
                    { state: ReplenishmentSourcesViewModel.State -> state.sourceItems + state.targetItems },
                    { items: List<Any> -> delegateAdapter.items = items },
                    n5.a_2.b
                )
            ),
            hashMapOf()
        )

        // This must run after the field is assigned above, because every state emission calls
        // adapter(state), and a lateinit read before assignment throws.
        viewModel.observe(viewLifecycleOwner, { state -> adapter(state) }, ::handleSideEffect)
    }

    private fun handleSideEffect(effect: ReplenishmentSourcesEffect) {
    }
}
