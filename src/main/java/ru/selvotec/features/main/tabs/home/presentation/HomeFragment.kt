/*
 * Shows the home screen as a RecyclerView whose AsyncListDifferDelegationAdapter renders each
 * content item through a matching delegate, with click listeners built around this fragment.
 * HomeViewModel's state is collected while the view is at least STARTED and passed to a model
 * watcher that updates items, loading visibility and company info only when those fields change.
 * One-shot view model events are observed to show messages, dialogs, banners and navigation, and
 * fragment results from other screens are routed back into the view model. The adapter is created
 * once per fragment instance and outlives each view, so it is detached in onDestroyView.
 */
package ru.selvotec.features.main.tabs.home.presentation

import analytics.Analytics
import android.os.Bundle
import android.view.View
import stories.storiesDelegate
import androidx.fragment.app.activityViewModels
import notice.noticeDelegate
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import balances.balanceDelegate
import balances.balanceErrorDelegate
import balances.balanceOperationDelegate
import balances.balancesRefreshMessageDelegate
import balances.withdrawDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import cardlist.cardListDelegate
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import common.sectionTitleDelegate
import common.stubDelegate
import decoration.ContentDecoration
import deeplink.DeepLinkNavigator
import events.send
import home.BaseFragment
import home.HomeItemDecoration
import home.HomeScrollListener
import homestate.HomeState
import base.DiffItemCallback as DiffCallback
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import com.badoo.mvicore.modelWatcher
import padding.PaddingDecoration
import promo.promoDelegate
import promoconfig.PromoStyle
import ru.selvotec.core.presentation.CompanyToolbarHelper
import ru.selvotec.databinding.FragmentHomeBinding
import ru.selvotec.feature_main_impl.main.presentation.MainViewModel
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import space.spaceDelegate
import transactions.transactionsDelegate
import views.setVisible

class HomeFragment : BaseFragment(R.layout.fragment_home) {

    private val viewModel by viewModels<HomeViewModel>()
    private val mainViewModel by activityViewModels<MainViewModel>()
    private val viewBinding by viewBinding(FragmentHomeBinding::bind)

    @Inject
    lateinit var analyticsManager: Analytics

    @Inject
    lateinit var deepLinkNavigator: DeepLinkNavigator

    /**
     * Built on first access, which is in onViewCreated, after injection has set analyticsManager
     * and deepLinkNavigator. The delegates capture both at creation. NONE skips locking because
     * fragment callbacks run on the main thread.
     */
    private val contentAdapter by lazy(LazyThreadSafetyMode.NONE) {
        createAdapter()
    }

    private val companyToolbarHelper = CompanyToolbarHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is registered in onCreate rather than per view, so it survives view recreation.
        // Only results sent under this class-name-based key arrive here. A Reject status raises
        // showBannerEvent, which onViewCreated observes to show the banner.
        setFragmentResultListener("requestKey:" + HomeFragment::class.java.name) { _, bundle ->
            val status = bundle.getParcelable<IdentificationState.Success>("status_key")
            if (status is IdentificationState.Success.Reject) {
                viewModel.showBannerEvent.send()
            }
        }
        // The lateinit navigator must already be injected by this point, or this access throws.
        deepLinkNavigator.onScreenCreated(HomeFragment::class.java.name)
    }

    override fun onResume() {
        super.onResume()
        // Reload the content unless a load is already running
        if (!viewModel.mutableState.value.isLoading) {
            // Launched in viewModelScope, so the load keeps running if the fragment pauses. The
            // isLoading check keeps a resume during a load from starting a second one.
            viewModel.viewModelScope.launch { viewModel.loadContent() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            val companyToolbarBinding = viewBinding.layoutCompanyChooserToolbar
            companyToolbarHelper.bind(companyToolbarBinding)
            // modelWatcher runs a block only when its watched field differs from the last state it
            // saw. For example, a state change that touches only companyInfo leaves the adapter
            // items alone.
            val stateWatcher = modelWatcher<HomeState> {
                watch(HomeState::contentItems) { items ->
                    contentAdapter.items = items
                }
                watch(HomeState::isLoading) { loading ->
                    layoutCompanyChooserToolbar.root.setVisible(!loading)
                    swipeRefresh.setVisible(!loading)

                    // Any loading change clears the pull-to-refresh spinner, so a swipe refresh
                    // ends once isLoading flips.
                    swipeRefresh.isRefreshing = false

                    shimmerOverlay.shimmerFrameLayout.setVisible(loading)
                    if (loading) {
                        shimmerOverlay.shimmerFrameLayout.startShimmer()
                    } else {
                        shimmerOverlay.shimmerFrameLayout.stopShimmer()
                    }
                }
                watch(HomeState::companyInfo) { companyInfo ->
                    companyToolbarHelper.setCompanyInfo(companyInfo)
                }
            }
            lifecycleScope.launch {
                // Collection is cancelled when the view drops below STARTED and restarts when it
                // returns, so views are not updated while stopped.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.state.collect { stateWatcher(it) }
                }
            }

            with(companyToolbarHelper) {
                setClickListeners(
                    onNotificationsClick = {
                        onCompanyListClick()
                    },
                    onSelectorClick = viewModel::goToChooseCompany
                )
            }

            observe(viewModel.balanceMessageEvent) { showBalanceMessage(it) }
            observe(viewModel.showBannerEvent) { showBanner() }
            // Registered per view creation under a fixed key. The result bundle is ignored; only
            // its arrival matters.
            setFragmentResultListener("need_change_legal_form") { _, _ ->
                onLegalFormChanged()
            }
            observe(viewModel.errorEvent) { showError(it) }
            observe(viewModel.selectApplicationEvent) { onApplicationClick(it) }
            observe(viewModel.actionEvent) { handleAction(it) }
            observe(viewModel.messageEvent, ::showBottomMessage)
            observe(viewModel.withdrawalSourceEvent, ::showWithdrawNotAllowedDialog)
            observe(viewModel.balanceIdentificationEvent) { showIdentificationBanner(it) }

            // The spinner started by the swipe is cleared by the isLoading watcher, not here.
            swipeRefresh.setOnRefreshListener(viewModel::refresh)
            rvContent.apply {
                val layoutManager = LinearLayoutManager(requireContext())
                this.layoutManager = layoutManager
                adapter = contentAdapter
                addOnScrollListener(HomeScrollListener(layoutManager, this@HomeFragment))
                // Decorations receive method references, so they read the adapter's current list
                // at draw time rather than a snapshot.
                addItemDecoration(PaddingDecoration(contentAdapter::getItems))
                addItemDecoration(ContentDecoration(contentAdapter::getItems))
                addItemDecoration(HomeItemDecoration(this@HomeFragment))
            }

            observe(viewModel.refreshEvent) { onRefresh(it) }
        }
    }

    override fun onDestroyView() {
        // The adapter lives longer than the view. Clearing it makes the RecyclerView release the
        // adapter and unregister its observer, so the destroyed view is not kept reachable.
        viewBinding.rvContent.adapter = null
        super.onDestroyView()
    }

    /**
     * An item is rendered by the first delegate whose type check accepts it, so order matters
     * wherever delegates could accept the same item.
     */
    private fun createAdapter() = AsyncListDifferDelegationAdapter(
        DiffCallback,
        cardListDelegate(CardListClickListener(this), CardListActionListener(this)),
        spaceDelegate(),
        noticeDelegate(TopNoticeClickListener(this)),
        spaceDelegate(),
        noticeDelegate(BottomNoticeClickListener(this)),
        sectionTitleDelegate(),
        promoDelegate(PromoClickListener(this), PromoStyle),
        balanceDelegate(BalanceClickListener(this)),
        withdrawDelegate(WithdrawClickListener(this)),
        stubDelegate(),
        storiesDelegate(childFragmentManager, analyticsManager, deepLinkNavigator),
        balanceOperationDelegate(OperationClickListener(this), OperationActionListener(this)),
        transactionsDelegate(TransactionClickListener(this)),
        balanceErrorDelegate(BalanceRetryClickListener(this)),
        balancesRefreshMessageDelegate()
    )

    /**
     * Returns the same lazily resolved instance that the rest of this fragment uses.
     */
    override fun provideViewModel(): HomeViewModel {
        return viewModel
    }
}
