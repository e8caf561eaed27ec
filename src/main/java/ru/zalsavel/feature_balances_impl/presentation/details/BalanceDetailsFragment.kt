/*
 * Shows a balance details screen with a toolbar menu, a pull-to-refresh list filled by a delegate
 * adapter, and a title, all driven by the state of BalanceDetailsViewModel. User actions and
 * fragment results call into the view model, which emits state. In onViewCreated, a ModelWatcher
 * splits that state into the items, the refreshing flag and the title, and writes each part to its
 * view. Listeners registered in onCreate reload the data when a result arrives under the
 * withdrawal or replenishment request key.
 */
package ru.zalsavel.feature_balances_impl.presentation.details

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import base.ItemDecoration
import base.ScrollListener
import cards.baranka.R
import decoration.SectionDecoration
import delegates.DelegateAdapter
import details.BalanceDetailsState
import details.BalanceDetailsViewModel
import di.ViewModelFactory
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import mvi.observe
import navigation.DeepLinkNavigator
import ru.zalsavel.core_ui.viewbinding.viewBinding
import ru.zalsavel.feature_balances_impl.databinding.FragmentBalanceDetailsBinding
import transition.VisibilityTransition
import watcher.EqualityStrategy
import watcher.ModelWatcher
import watcher.Watch

class BalanceDetailsFragment : BaseFragment(4) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Assigned in onViewCreated, so reading it before then throws because it is lateinit.
     */
    lateinit var modelWatcher: ModelWatcher

    @Inject
    lateinit var deepLinkNavigator: DeepLinkNavigator

    override val viewModel: BalanceDetailsViewModel by viewModels { viewModelFactory }
    val viewBinding: FragmentBalanceDetailsBinding by viewBinding(FragmentBalanceDetailsBinding::bind)

    /**
     * Created lazily without synchronization, so the first access must not race across threads.
     */
    private val adapter: DelegateAdapter by lazy(LazyThreadSafetyMode.NONE) { DelegateAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterTransition = VisibilityTransition(true).apply { duration = 300L }
        exitTransition = VisibilityTransition(false).apply { duration = 300L }

        // Both keys trigger the same reload, and the result payload is ignored because only its
        // arrival matters.
        setFragmentResultListener("BALANCE_DETAILS_WITHDRAWAL_REQUEST_KEY") { _, _ ->
            viewModel.refresh()
        }

        setFragmentResultListener("BALANCE_DETAILS_REPLENISHMENT_REQUEST_KEY") { _, _ ->
            viewModel.refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.toolbar.apply {
            setNavigationOnClickListener { viewModel.back() }
            inflateMenu(R.menu.menu_balance_details)
            // Returning true marks the click as handled, and unknown ids return false so other
            // handlers may process them.
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.actionComeToCity -> {
                        viewModel.howToWorkInCity()
                        true
                    }
                    R.id.actionTermsOfPayment -> {
                        viewModel.termsOfPayment()
                        true
                    }
                    R.id.actionPaymentDetails -> {
                        viewModel.paymentDetails()
                        true
                    }
                    else -> false
                }
            }
        }
        viewBinding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }

        viewBinding.recycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@BalanceDetailsFragment.adapter
            // The cast holds because the layout manager was set to a LinearLayoutManager just
            // above.
            addOnScrollListener(
                ScrollListener(layoutManager as LinearLayoutManager, this@BalanceDetailsFragment)
            )
            addItemDecoration(ItemDecoration(this@BalanceDetailsFragment.adapter::items))
            // getOrNull returns null for positions outside the current item list instead of
            // throwing.
            addItemDecoration(SectionDecoration { position ->
                this@BalanceDetailsFragment.adapter.items.getOrNull(position)
            })
        }

        // Each watch re-renders its part of the screen when the watched state value changes
        val watches = ArrayList<Watch>()
        val childWatchers = HashMap<Any, Any>()
        watches.add(Watch(BalanceDetailsState::items, { items: List<Any> -> adapter.items = items }, EqualityStrategy))
        watches.add(
            Watch(
                BalanceDetailsState::isRefreshing,
                { isRefreshing: Boolean -> viewBinding.swipeRefresh.isRefreshing = isRefreshing },
                EqualityStrategy
            )
        )
        watches.add(Watch(BalanceDetailsState::title, { title: String -> viewBinding.toolbar.title = title }, EqualityStrategy))
        modelWatcher = ModelWatcher(watches, childWatchers)

        // Observation is tied to viewLifecycleOwner rather than the fragment, which matches the
        // lifetime of the views the callbacks write to.
        viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleSideEffect)

        // Records this screen's class name on the navigator each time the view is created.
        deepLinkNavigator.screenName = BalanceDetailsFragment::class.java.name
    }
}
