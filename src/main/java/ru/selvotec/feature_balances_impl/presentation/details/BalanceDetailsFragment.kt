/*
 * Shows a balance details screen as a list driven by a view model's state and one-off effects. The
 * injected factory builds the view model, and EffectUtils.observe passes each state to a
 * ModelWatcher. The watcher sends the rendered list items to the adapter and the loading flag to
 * the swipe-refresh layout. Effects go to handleSideEffect, which navigates to another flow or
 * shows an error dialog. Withdrawal, replenishment and identification flows report back through
 * fragment results, which call into the view model.
 */
package ru.selvotec.feature_balances_impl.presentation.details

import analytics.Analytics
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import applications.applicationDelegate
import balance.balanceDelegate
import balancedetails.BalanceDetailsDecoration
import balancedetails.BalanceDetailsLoadingRenderer
import balancedetails.BalanceDetailsStateChangeRenderer
import balancedetails.BalanceDetailsViewState
import balancedetails.BaseFragment
import banners.bannerDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.transition.MaterialElevationScale
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import common.ItemDiffCallback
import ru.selvotec.core.presentation.ViewModelFactory
import dates.applicationDateDelegate
import deeplink.DeepLinkNavigator
import dividers.ItemDividerDecoration
import effects.EffectUtils
import javax.inject.Inject
import loading.loadingDelegate
import com.badoo.mvicore.ByValueDiff as DiffItem
import com.badoo.mvicore.ModelWatcher
import navigation.navigateSafely
import ru.selvotec.core_utils.resolve
import ru.selvotec.feature_balances_impl.databinding.FragmentBalanceDetailsBinding
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import spacing.ItemSpacingDecoration

internal class BalanceDetailsFragment :
    BaseFragment(R.layout.fragment_balance_details) {

    @Inject lateinit var viewModelFactory: BalanceDetailsViewModel.Factory
    /**
     * Created lazily on first access and scoped to this fragment; the assisted factory receives
     * the fragment itself.
     */
    override val viewModel: BalanceDetailsViewModel by viewModels {
        ViewModelFactory { viewModelFactory.create(this) }
    }
    @Inject lateinit var analyticsManager: Analytics
    @Inject lateinit var deepLinkNavigator: DeepLinkNavigator

    /**
     * Binds to requireView, so it is only usable between onViewCreated and onDestroyView.
     */
    private val viewBinding: FragmentBalanceDetailsBinding by viewBinding { fragment: BalanceDetailsFragment ->
        FragmentBalanceDetailsBinding.bind(fragment.requireView())
    }

    /**
     * Held by the fragment, so it outlives each view and is reattached on view recreation. NONE is
     * used because it is only touched on the main thread. The first access happens in
     * onViewCreated, after injection, which bannerDelegate needs for analyticsManager and
     * deepLinkNavigator.
     */
    private val adapterLazy by lazy(LazyThreadSafetyMode.NONE) {
        AsyncListDifferDelegationAdapter(
            ItemDiffCallback,
            AdapterDelegatesManager(
                applicationDateDelegate(),
                applicationDelegate { viewModel.onApplicationClick(it) },
                loadingDelegate(),
                balanceDelegate({ viewModel.onWithdrawalClick() }, { viewModel.onReplenishmentClick() }),
                bannerDelegate(childFragmentManager, analyticsManager, deepLinkNavigator)
            )
        )
    }

    /**
     * Recreated for every new view in onViewCreated.
     */
    private lateinit var modelWatcher: ModelWatcher<BalanceDetailsViewState>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterTransition = MaterialElevationScale(true).apply {
            duration = 300
        }
        returnTransition = MaterialElevationScale(false).apply {
            duration = 300
        }

        // The key is this class's name, so a result only arrives when something sets one under
        // that exact string. The typed getParcelable is used on API 33+ and the deprecated one
        // below it. If "status_key" is missing or holds another type, null is passed on to the
        // view model.
        setFragmentResultListener("requestKey:${this::class.java.name}") { _, bundle ->
            val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("status_key", IdentificationState.Success::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<IdentificationState.Success>("status_key")
            }
            viewModel.onIdentificationResult(state)
        }
        // Uses the same class-name string as the identification result key above.
        deepLinkNavigator.register(this::class.java.name)
        // Both withdrawal and replenishment results reload the balance
        setFragmentResultListener("BALANCE_DETAILS_WITHDRAWAL_REQUEST_KEY") { _, _ ->
            viewModel.reload()
        }
        setFragmentResultListener("BALANCE_DETAILS_REPLENISHMENT_REQUEST_KEY") { _, _ ->
            viewModel.reload()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when returning from the withdrawal, replenishment or
        // dialog destinations.
        viewModel.onScreenResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A pull gesture calls refresh, while returning fragment results call reload.
        viewBinding.srlBalanceDetails.setOnRefreshListener { viewModel.refresh() }

        viewBinding.rvBalanceDetails.apply {
            val layoutManager = LinearLayoutManager(requireContext())
            this.layoutManager = layoutManager
            adapter = adapterLazy
            addOnScrollListener(BalanceDetailsDecoration(layoutManager, this@BalanceDetailsFragment))
            // The decorations get a function reference, so they read the adapter's current items
            // at draw time instead of a snapshot.
            addItemDecoration(ItemSpacingDecoration(adapterLazy::getItems))
            addItemDecoration(ItemDividerDecoration(adapterLazy::getItems))
        }

        // Each watcher compares its renderer's output by value and calls its callback only when
        // that output changed. For example, a state where only the loading flag differs toggles
        // isRefreshing without reassigning the adapter items.
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Watcher(BalanceDetailsStateChangeRenderer, { adapterLazy.items = it }, DiffItem),
                ModelWatcher.Watcher(
                    BalanceDetailsLoadingRenderer,
                    { viewBinding.srlBalanceDetails.isRefreshing = it },
                    DiffItem
                )
            ),
            HashMap()
        )

        viewBinding.tbBalanceDetails.setNavigationOnClickListener { requireActivity().onBackPressed() }

        // Tied to viewLifecycleOwner, so delivery stops with the view. modelWatcher::invoke reads
        // the lateinit field right here, so modelWatcher must be assigned before this call.
        EffectUtils.observe(
            owner = viewLifecycleOwner,
            viewModel = viewModel,
            onState = modelWatcher::invoke,
            onEffect = ::handleSideEffect
        )
    }

    override fun onDestroyView() {
        // Detached before super so the RecyclerView being destroyed drops its reference to the
        // adapter the fragment keeps.
        viewBinding.rvBalanceDetails.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: BalanceDetailsEffect) {
        when (effect) {
            is BalanceDetailsEffect.OpenApplication -> {
                // The application travels under the key the details dialog reads.
                navController.navigateSafely(
                    R.id.action_balance_details_to_applicationDetailsDialogFragment,
                    bundleOf("APPLICATION_DETAILS_ITEM_ARG_KEY" to effect.application)
                )
            }
            is BalanceDetailsEffect.Withdrawal -> {
                // This requestKey matches the listener registered in onCreate, so a result from
                // the withdrawal graph triggers viewModel.reload().
                navController.navigateSafely(
                    R.id.action_balance_details_to_withdrawal_graph,
                    bundleOf(
                        "requestKey" to "BALANCE_DETAILS_WITHDRAWAL_REQUEST_KEY",
                        "withdrawalSource" to effect.source
                    )
                )
            }
            is BalanceDetailsEffect.Replenishment -> {
                // This requestKey matches the replenishment listener in onCreate, with the target
                // balance passed alongside.
                navController.navigateSafely(
                    R.id.action_balanceDetailsFragment_to_replenishment_graph,
                    bundleOf(
                        "requestKey" to "BALANCE_DETAILS_REPLENISHMENT_REQUEST_KEY",
                        "targetBalance" to effect.balance
                    )
                )
            }
            is BalanceDetailsEffect.Error -> {
                val context = requireContext()
                // Title and message are resolved against the context, and the single button only
                // dismisses the dialog.
                MaterialAlertDialogBuilder(context)
                    .setTitle(context.resolve(effect.title))
                    .setMessage(context.resolve(effect.message))
                    .setPositiveButton(R.string.core_got_it) { _, _ -> }
                    .show()
            }
            is BalanceDetailsEffect.Identification -> navController
                .navigateSafely(R.id.action_balance_details_to_user_identification_flow)
        }
    }

}
