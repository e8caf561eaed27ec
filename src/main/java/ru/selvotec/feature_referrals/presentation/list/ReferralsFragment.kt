/*
 * Shows the referrals screen: a RecyclerView of inviter header rows, a filter row and invitees,
 * plus swipe-to-refresh and a full-screen progress layout. The view model is built from an
 * optional line value taken from the arguments. Its state goes through a ModelWatcher that pushes
 * only changed fields into the views, and its one-off effects become navigation. Scrolling to the
 * last row asks the view model for more, and the filter screen's choice comes back as a fragment
 * result that is passed to the view model.
 */
package ru.selvotec.feature_referrals.presentation.list

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import base.DiffItemCallback
import common.ViewModelFactoryWrapper
import decorations.DividerDecoration
import decorations.ItemOffsetDecoration
import delegates.referralsInviteeDelegate
import delegates.referralsInviteesFilterDelegate
import delegates.referralsInviteesHeaderDelegate
import delegates.referralsInviterHeaderCodeDelegate
import delegates.referralsInviterHeaderDescriptionDelegate
import delegates.referralsInviterHeaderTermsButtonDelegate
import delegates.referralsInviterHeaderTitleDelegate
import dimens.dp
import javax.inject.Inject
import mvi.observe
import stubs.spacerDelegate
import navigation.navigateSafe
import diff.DiffItem
import referrals.BaseFragment
import referrals.ReferralsState
import ru.selvotec.feature_referrals.databinding.FragmentReferralsBinding
import ru.selvotec.feature_referrals.domain.model.InviteeStatus
import adapters.loadingAdapterDelegate as progressDelegate
import com.badoo.mvicore.ByValueDiff as ByValue
import com.badoo.mvicore.ModelWatcher
import java.util.ArrayList
import java.util.HashMap

class ReferralsFragment :
    BaseFragment(R.layout.fragment_referrals) {

    private val binding by viewBinding(FragmentReferralsBinding::bind)

    @Inject
    lateinit var viewModelFactory: ReferralsViewModel.Factory

    /**
     * Stays null when the fragment has no arguments bundle. If a bundle exists without this key,
     * getInt returns 0 instead.
     */
    private val referralsLine by lazy {
        arguments?.getInt("REFERRALS_LINE_ARG_KEY")
    }

    /**
     * The lambda runs on first access to viewModel, so viewModelFactory must already be injected
     * by then.
     */
    override val viewModel: ReferralsViewModel by viewModels {
        ViewModelFactoryWrapper { viewModelFactory.create(referralsLine) }
    }

    private lateinit var modelWatcher: ModelWatcher<ReferralsState>

    /**
     * Built when the fragment is constructed, so it outlives each view. The click lambdas resolve
     * viewModel only when a row is tapped.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        referralsInviterHeaderTitleDelegate(),
        referralsInviterHeaderDescriptionDelegate(),
        referralsInviterHeaderCodeDelegate(),
        referralsInviterHeaderTermsButtonDelegate { viewModel.onTermsButtonClick() },
        spacerDelegate(16.dp, 0),
        referralsInviteesHeaderDelegate(),
        progressDelegate(),
        referralsInviteesFilterDelegate { viewModel.onFilterClick() },
        referralsInviteeDelegate()
    )

    override fun isDrawerEnabled(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            tbReferrals
                .setNavigationOnClickListener { switchDrawerOrNavigateUp() }

            srReferrals
                .setOnRefreshListener { viewModel.onRefresh() }
        }

        val recyclerView = binding.rvReferrals
        val manager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        recyclerView.layoutManager = manager
        // Requests the next page once the last item becomes visible
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This is true on every scroll callback while the last row is on screen, so
                // onScrolledToEnd can fire repeatedly. For example, with 20 items the last visible
                // position 19 equals 20 - 1. With an empty list, both sides are -1.
                if (manager.findLastVisibleItemPosition() == manager.itemCount - 1) {
                    viewModel.onScrolledToEnd()
                }
            }
        })

        // The !! throws at view creation if the drawable cannot be loaded.
        val dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_divider_1dp)!!
        // Items are read through a function reference at draw time, so the divider always sees the
        // current list. The predicate draws a divider for every pair.
        recyclerView.addItemDecoration(
            DividerDecoration(
                dividerDrawable,
                adapter::getItems,
                { _, _ -> true }
            )
        )
        recyclerView.addItemDecoration(ItemOffsetDecoration { adapter.items })

        val entries = ArrayList<ModelWatcher.Watcher<ReferralsState, *>>()
        // Passed empty to the ModelWatcher.
        val observers = HashMap<Any, Any>()

        // With ByValue, the callback runs only when the field differs by equality from the
        // previous state.
        entries += ModelWatcher.Watcher(
            ReferralsState::isRefreshing,
            { isRefreshing -> binding.srReferrals.isRefreshing = isRefreshing },
            ByValue
        )

        entries += ModelWatcher.Watcher(
            ReferralsState::isMainProgressVisible,
            { isVisible -> binding.layoutReferralsProgress.root.isVisible = isVisible },
            ByValue
        )

        // Assigning to items lets AsyncListDiffer compute the diff with DiffItemCallback and
        // dispatch the row changes.
        entries += ModelWatcher.Watcher(
            ReferralsState::items,
            { items -> adapter.items = items },
            ByValue
        )

        modelWatcher = ModelWatcher(entries, observers)
        // Bound to viewLifecycleOwner, so state and effects stop reaching the views once they are
        // destroyed.
        viewModel.observe(viewLifecycleOwner, modelWatcher::invoke, ::handleEffect)
    }

    override fun onDestroyView() {
        // The adapter field lives longer than the view. Detaching it drops the RecyclerView's hold
        // on the adapter before the view is released.
        binding.rvReferrals.adapter = null
        super.onDestroyView()
    }

    private fun handleEffect(effect: ReferralsEffect) {
        when (effect) {
            ReferralsEffect.OpenTerms -> {
                navController
                    .navigateSafe(R.id.action_referralsFragment_to_referralsTermsDialog)
            }
            is ReferralsEffect.OpenInviteeFilter -> {
                // Sends the current status so the filter screen can show it as selected.
                navController.navigateSafe(
                    R.id.action_referralsFragment_to_referralsInviteeFilterFragment,
                    bundleOf("REFERRALS_INVITEE_FILTER_SELECTED_STATUS_ARG_KEY" to effect.status)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate rather than onViewCreated so it stays registered across view
        // recreation. The key must match the one the filter screen sets its result under.
        setFragmentResultListener("REFERRALS_INVITEE_FILTER_SELECTED_STATUS_RESULT_KEY") { _, bundle ->
            val selectedStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("REFERRALS_INVITEE_FILTER_SELECTED_STATUS_RESULT_KEY", InviteeStatus::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<InviteeStatus>("REFERRALS_INVITEE_FILTER_SELECTED_STATUS_RESULT_KEY")
            }

            // If the bundle lacks the key, selectedStatus is null and is passed on as null.
            viewModel.onInviteeStatusSelected(selectedStatus)
        }
    }

}
