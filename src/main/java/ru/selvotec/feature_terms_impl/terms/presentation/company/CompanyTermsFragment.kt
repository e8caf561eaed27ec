/*
 * Shows a company's terms as a list with a confirm button below it, turning user actions into
 * CompanyTermsEvent values for CompanyTermsViewModel and reacting to the state and side effects it
 * sends back. Fragment arguments choose how the view model is built. State changes reach the list,
 * refresh spinner and button through a ModelWatcher, while side effects open links, report
 * confirmation under the caller's request key and leave the screen. Toolbar navigation and system
 * back send the same event, so the view model decides what closing means.
 */
package ru.selvotec.feature_terms_impl.terms.presentation.company

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import base.DiffItemCallback as ListItemDiffCallback
import viewmodel.OrbitViewModelFactory as ViewModelFactory
import companyterms.CompanyTermsMviFragment
import companyterms.CompanyTermsViewState
import decoration.ItemOffsetDecoration
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import delegates.linkAdapterDelegate
import delegates.termsAdapterDelegate
import decoration.DividerDecoration as DefaultDividerDecoration
import decoration.DividerInsets as DividerPadding
import dividerrule.DividerRule
import ext.dimenPx
import ext.getColorFromAttr
import ext.onClickWithDebounce
import javax.inject.Inject
import diff.DiffItem as ListItem
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.observe
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import ru.selvotec.core.databinding.FragmentRecyclerviewActionBinding
import com.badoo.mvicore.ByValueDiff
import com.badoo.mvicore.ModelWatcher

internal class CompanyTermsFragment : CompanyTermsMviFragment<CompanyTermsViewModel, CompanyTermsViewState, CompanyTermsEffect>(
    layoutRes = R.layout.fragment_recyclerview_action
) {

    /**
     * Built lazily on first access, so the injected viewModelFactory must be set by then; the
     * factory receives canGoBack, which is false when the argument is absent, and the optional
     * company id.
     */
    override val viewModel: CompanyTermsViewModel by viewModels {
        val canGoBack = requireArguments().getBoolean("canGoBack")
        // A zero id means that no company was passed.
        val companyId = requireArguments().getLong("companyId").takeIf { it != 0L }
        ViewModelFactory { viewModelFactory.create(canGoBack, companyId) }
    }

    private val binding by viewBinding(FragmentRecyclerviewActionBinding::bind)

    @Inject
    lateinit var viewModelFactory: CompanyTermsViewModel.Factory

    private lateinit var modelWatcher: ModelWatcher<CompanyTermsViewState>

    override fun hasBottomNavigation() = false

    /**
     * Created with the fragment rather than with the view, so it outlives each view. Link taps do
     * not send an event; they post OpenUrl straight away as a side effect, which comes back
     * through handleSideEffect.
     */
    private val adapter = AsyncListDifferDelegationAdapter<ListItem>(
        ListItemDiffCallback,
        termsAdapterDelegate(),
        linkAdapterDelegate { url: String ->
            viewModel.intent(true) { postSideEffect(CompanyTermsEffect.OpenUrl(url)) }
        },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarLayout.apply {
            setTitle(R.string.company_terms_title)
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { viewModel.accept(CompanyTermsEvent.CloseTermsClicked) }
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CompanyTermsFragment.adapter
            // The offset is passed as a lambda, so the button height and bottom padding are read
            // when the decoration calls it, not here before the button has been measured.
            addItemDecoration(ItemOffsetDecoration { binding.btnCommonRvAction.height + paddingBottom })
            addItemDecoration(
                DefaultDividerDecoration.create(
                    color = requireContext().getColorFromAttr(R.attr.colorOnSurface5),
                    size = this.dimenPx(R.dimen.divider),
                    padding = DividerPadding(this.dimenPx(R.dimen.margin_l), 0, 0, 0),
                    DividerRule(),
                )
            )
        }
        binding.btnCommonRvAction.apply {
            setText(R.string.company_terms_confirm)
            onClickWithDebounce { viewModel.accept(CompanyTermsEvent.ConfirmClicked) }
        }
        binding.swipeRefresh.setOnRefreshListener { viewModel.accept(CompanyTermsEvent.OnRefresh) }

        // Registered against the view lifecycle and always enabled, so while the view exists
        // system back goes to the view model as the same event as the toolbar arrow, instead of
        // the default pop.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.accept(CompanyTermsEvent.CloseTermsClicked)
            }
        })
        // Each watcher compares its field by value with the previous state, so the adapter gets a
        // new list, and the spinner and button change, only when that field actually differs.
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Watcher(CompanyTermsViewState::items, { items: List<ListItem> ->
                    adapter.items = items
                }, ByValueDiff),
                ModelWatcher.Watcher(CompanyTermsViewState::isLoading, { isLoading: Boolean ->
                    binding.swipeRefresh.isRefreshing = isLoading
                    binding.btnCommonRvAction.setViewState(model = isLoading, animate = true)
                }, ByValueDiff),
            ),
            HashMap(),
        )
        // Bound to the view lifecycle, so state and effects are delivered only while a view exists
        // and the watcher's binding calls are valid.
        viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleSideEffect)
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that survives the view, so detaching it here keeps the
        // destroyed RecyclerView from staying referenced through the adapter.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * OpenUrl opens the document (startActivity throws ActivityNotFoundException if no app can open the URL);
     * once the terms are signed the screen that asked is told (its "requestKey"), and the screen closes.
     */
    private fun handleSideEffect(effect: CompanyTermsEffect) {
        when (effect) {
            is CompanyTermsEffect.OpenUrl -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
            CompanyTermsEffect.Confirmed -> {
                requireArguments().getString("requestKey")?.let { setFragmentResult(it, bundleOf("confirmed" to true)) }
                findNavController().navigateUp()
            }
            CompanyTermsEffect.Close -> findNavController().navigateUp()
        }
    }

}
