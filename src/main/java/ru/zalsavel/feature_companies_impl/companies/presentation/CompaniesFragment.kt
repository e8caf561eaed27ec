/*
 * Shows a list of companies in a swipe-to-refresh recycler view and sends every navigation through
 * MenuPresenter. onViewCreated sets up the toolbar, list, refresh gesture and back handling. It
 * then builds a ModelWatcher that pushes isRefreshing, companies and isEmpty from CompaniesState
 * into the matching views and subscribes it to the view model for the view's lifetime. View-model
 * side effects go straight to presenter.navigate. Fragment results for signed agreements are
 * forwarded to viewModel.agreementsSigned with the matching AgreementType.
 */
package ru.zalsavel.feature_companies_impl.companies.presentation

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import cards.baranka.R
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.fragment.app.setFragmentResultListener
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import common.InjectedViewModelLazy
import common.placeholderDelegate
import javax.inject.Inject
import items.CompanyItem
import model.Companies
import navigation.MenuPresenter
import org.orbitmvi.orbit.viewmodel.observe
import ru.zalsavel.core.databinding.FragmentRecyclerviewBinding
import ru.zalsavel.feature_companies_impl.databinding.ItemCompanyBinding

class CompaniesFragment : BaseFragment<CompaniesViewModel>(R.layout.fragment_recyclerview_wallet2) {

    @Inject
    lateinit var presenter: MenuPresenter

    /**
     * Assigned in onViewCreated before observe starts delivering state; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var modelWatcher: ModelWatcher<CompaniesState>

    /**
     * Binds to requireView(), so it is only usable between onViewCreated and onDestroyView.
     */
    private val binding: FragmentRecyclerviewBinding by viewBinding { fragment: CompaniesFragment ->
        FragmentRecyclerviewBinding.bind(fragment.requireView())
    }

    /**
     * The lazy block is evaluated at once by .value, so the fragment itself is passed as the third
     * argument.
     */
    override val viewModel: CompaniesViewModel by InjectedViewModelLazy(
        this,
        CompaniesViewModel::class.java,
        lazy(LazyThreadSafetyMode.NONE) { this }.value
    )

    /**
     * Lives as long as the fragment instance, not its view, and diffs lists with
     * Companies.DiffCallback. CompanyItem entries use the delegate below; placeholderDelegate
     * renders its own item types.
     */
    private val adapter = AsyncListDifferDelegationAdapter(
        Companies.DiffCallback,
        adapterDelegateViewBinding<CompanyItem, Any, ItemCompanyBinding>(
            { inflater, parent -> ItemCompanyBinding.inflate(inflater, parent, false) }
        ) {
            // Set once per view holder; item is read when the click happens, so the id is that of
            // the currently bound company.
            binding.root.setOnClickListener {
                presenter.toCompanyDetails(id = item.id)
            }
            // Runs on every rebind and only refreshes the title.
            bind {
                binding.title.text = item.name
            }
        },
        placeholderDelegate()
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.apply {
            setTitle(R.string.companies_title)
            setNavigationOnClickListener { presenter.exit() }
        }

        with(binding.recyclerView) {
            adapter = this@CompaniesFragment.adapter

            layoutManager = LinearLayoutManager(requireContext())
        }

        binding.swipeToRefresh.setOnRefreshListener { viewModel.refresh() }

        binding.emptyView.text = getString(R.string.companies_empty)

        // Tied to viewLifecycleOwner, so the callback is removed with the view and a recreated
        // view does not stack callbacks; back leaves through presenter.exit.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    presenter.exit()
                }
            }
        )

        // Each watch block runs only when its field changes between states, so unchanged lists are
        // not re-submitted to the adapter.
        modelWatcher = modelWatcher {
            watch(CompaniesState::isRefreshing) {
                binding.swipeToRefresh.isRefreshing = it
            }
            watch(CompaniesState::companies) {
                adapter.items = it
            }
            watch(CompaniesState::isEmpty) {
                binding.emptyView.isVisible = it
            }
        }

        // State goes to the watcher and effects to handleSideEffect only while the view lifecycle
        // is active.
        viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleSideEffect)

        // These keys must match the ones used by whoever sets the result; the result bundle itself
        // is ignored.
        setFragmentResultListener("PERSONAL_DATA_AGREEMENTS_SIGNED_RESULT_KEY") { _, _ ->
            viewModel.agreementsSigned(AgreementType.PERSONAL_DATA)
        }
        setFragmentResultListener("AGENT_AGREEMENTS_SIGNED_RESULT_KEY") { _, _ ->
            viewModel.agreementsSigned(AgreementType.AGENT_AGREEMENTS)
        }
    }

    /**
     * The adapter outlives the view, so it is detached before super to stop the RecyclerView
     * holding onto it.
     */
    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun isBottomNavigationVisible(): Boolean = false

    private fun handleSideEffect(effect: CompaniesEffect) {
        presenter.navigate(effect)
    }
}
