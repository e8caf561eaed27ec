/*
 * Shows the companies as a paged list with pull-to-refresh, wiring the view to
 * CompaniesViewModel's Orbit container. State passes through a ModelWatcher, which calls a
 * separate handler only when the companies, loadingState or canLoadMore field differs by value
 * from the last state it saw. Side effects go to a CompaniesEffectHandler created per effect.
 * modelWatcher is lateinit and assigned in onViewCreated just before observe starts, so nothing
 * may read it earlier.
 */
package ru.selvotec.feature_companies_impl.companies.presentation

import adapters.loadingAdapterDelegate
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.DiffItemCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import callbacks.RefreshListener
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import delegates.companyAdapterDelegate
import diff.DiffItem
import listeners.NavigationClickListener
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.core.databinding.FragmentRecyclerviewBinding
import ru.selvotec.feature_main_impl.main.presentation.MainViewModel
import screens.BackPressCallback
import screens.CompaniesEffectHandler
import screens.BaseFragment
import screens.CanLoadMoreHandler
import screens.CompaniesHandler
import screens.CompaniesState
import screens.CompanyTermsResultListener
import screens.LoadingStateHandler
import screens.PaginationScrollListener
import com.badoo.mvicore.ByValueDiff as ByValue
import com.badoo.mvicore.ModelWatcher

class CompaniesFragment : BaseFragment(R.layout.fragment_recyclerview) {

    private val binding by viewBinding(FragmentRecyclerviewBinding::bind)

    override val viewModel: CompaniesViewModel by viewModels()

    private val mainViewModel by activityViewModels<MainViewModel>()

    lateinit var modelWatcher: ModelWatcher<CompaniesState>

    /**
     * The adapter is a fragment field, so it outlives each view; onDestroyView detaches it from
     * the RecyclerView.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        companyAdapterDelegate { item ->
            val model = viewModel
            // A tap on a company is turned into an OpenCompany side effect inside the view model's
            // container, so it reaches handleSideEffect through the same observe path as effects
            // raised by the view model.
            model.intent(registerIdling = true) {
                postSideEffect(CompaniesEffect.OpenCompany(item))
            }
        },
        loadingAdapterDelegate()
    )

    override val showsHomeAsUp: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.setTitle(R.string.companies_title)
            toolbar.setNavigationOnClickListener(NavigationClickListener(2, this@CompaniesFragment))

            with(recyclerView) {
                val layoutManager = LinearLayoutManager(requireContext())
                this.adapter = this@CompaniesFragment.adapter
                this.layoutManager = layoutManager
                // The scroll listener receives the same LinearLayoutManager that the RecyclerView
                // uses.
                addOnScrollListener(PaginationScrollListener(layoutManager, this@CompaniesFragment))
            }

            swipeRefresh.setOnRefreshListener(RefreshListener(5, this@CompaniesFragment))
        }

        binding.emptyText.text = getString(R.string.companies_empty)

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressCallback(this)
        )

        // Each watcher compares its field with ByValue, so a state whose list is equal but is a
        // new instance does not call CompaniesHandler again; the empty map means no conditional
        // watchers are set.
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Watcher(CompaniesState::companies, CompaniesHandler(this), ByValue),
                ModelWatcher.Watcher(CompaniesState::loadingState, LoadingStateHandler(this), ByValue),
                ModelWatcher.Watcher(CompaniesState::canLoadMore, CanLoadMoreHandler(this), ByValue)
            ),
            hashMapOf()
        )

        // Observation is tied to viewLifecycleOwner, so state and effects arrive only while this
        // view exists.
        viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleSideEffect)

        setFragmentResultListener("companiesCompanyTermsRequestKey", CompanyTermsResultListener(this))
    }

    override fun onDestroyView() {
        // Clearing the adapter before super stops the longer-lived adapter from keeping the
        // destroyed RecyclerView.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: CompaniesEffect) = CompaniesEffectHandler(this)(effect)
}
