/*
 * Shows a list of referral lines with a progress overlay and opens the referrals of a tapped line.
 * ReferralsLinesViewModel supplies the state and side effects. onViewCreated sets up the
 * RecyclerView, then builds a ModelWatcher that pushes changed state fields into the adapter and
 * the progress view, and only after that starts observing the view model. A row tap posts an
 * OpenReferrals effect through the view model, which comes back to handleEffect and navigates with
 * the line id.
 */
package ru.selvotec.feature_referrals.presentation.lines

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import base.DiffItemCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import decoration.ItemDividerDecoration as DividerDecoration
import diff.DiffItem
import com.badoo.mvicore.ByValueDiff
import com.badoo.mvicore.ModelWatcher
import navigation.navigateWithArgs
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.observe
import referrals.BaseFragment
import referrals.ItemSpacingDecoration
import referrals.ReferralsLinesState
import ru.selvotec.feature_referrals.databinding.FragmentReferralsLinesBinding
import ru.selvotec.feature_referrals.databinding.ItemReferralsLineBinding

class ReferralsLinesFragment :
    BaseFragment(
        R.layout.fragment_referrals_lines
    ) {

    override val hasBottomNavigation: Boolean get() = false
    override val orbitViewModel: ReferralsLinesViewModel by viewModels()

    private val binding: FragmentReferralsLinesBinding by viewBinding(FragmentReferralsLinesBinding::bind)

    /**
     * Created with the fragment, so it outlives each view: it is attached in onViewCreated and
     * detached in onDestroyView.
     */
    private val adapter = AsyncListDifferDelegationAdapter(
        DiffItemCallback,
        adapterDelegateViewBinding<ReferralsLineItem, DiffItem, ItemReferralsLineBinding>(
            { layoutInflater, parent -> ItemReferralsLineBinding.inflate(layoutInflater, parent, false) }
        ) {
            binding.root.setOnClickListener {
                // Read at click time, so a recycled row reports the item it is bound to now.
                val lineId = item.id
                orbitViewModel.intent {
                    // Navigation is not done here but posted as a side effect, which reaches
                    // handleEffect through the observe call in onViewCreated.
                    postSideEffect(ReferralsLinesEffect.OpenReferrals(lineId))
                }
            }
            // A line shows what it is and its bonus.
            bind { binding.title.text = item.description; binding.text.text = item.bonus }
        }
    )

    private lateinit var modelWatcher: ModelWatcher<ReferralsLinesState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tbReferralsLines.setNavigationOnClickListener { navController.popBackStack() }

        binding.rvReferralsLines.apply {
            adapter = this@ReferralsLinesFragment.adapter
            // The decoration gets the adapter's item getter rather than a list, so it reads the
            // current items each time it calls it.
            addItemDecoration(
                DividerDecoration(
                    ContextCompat
                        .getDrawable(
                            requireContext(),
                            R.drawable.bg_divider_1dp
                        )!!,
                    this@ReferralsLinesFragment.adapter::getItems
                ) { true }
            )
            addItemDecoration(
                ItemSpacingDecoration()
            )
        }

        // Each watcher reacts only to changes of its own part of the state.
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Watcher(
                    ReferralsLinesState::items,
                    { items: List<DiffItem> -> adapter.items = items },
                    ByValueDiff
                ),
                ModelWatcher.Watcher(
                    ReferralsLinesState::isLoading,
                    { isLoading: Boolean -> binding.layoutReferralsLineProgress.root.isVisible = isLoading },
                    ByValueDiff
                )
            ),
            hashMapOf()
        )

        // Must come after modelWatcher is assigned, because the state callback uses it. Both
        // callbacks are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        orbitViewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleEffect)
    }

    override fun onDestroyView() {
        // Detaching lets the destroyed RecyclerView be released while the fragment-held adapter
        // lives on.
        binding.rvReferralsLines.adapter = null
        super.onDestroyView()
    }

    private fun handleEffect(effect: ReferralsLinesEffect) {
        when (effect) {
            is ReferralsLinesEffect.OpenReferrals -> {
                // The receiving screen must read the line id under this same key.
                navController.navigateWithArgs(
                    R.id.action_referralsLinesFragment_to_referralsFragment,
                    bundleOf("REFERRALS_LINE_ARG_KEY" to effect.lineId)
                )
            }
        }
    }
}
