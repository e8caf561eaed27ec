/*
 * Screen for entering a bank requisite, shown as a RecyclerView list driven by an Orbit ViewModel.
 * Each state emission replaces the adapter items. Each row kind has its own delegate, whose
 * callbacks send edits, selections, clicks and toggles back to the ViewModel. Side effects go
 * through an EffectDispatcher built in onViewCreated, and the bank picked on the search screen
 * arrives as a fragment result.
 */
package ru.zalsavel.feature_requisites_impl.presentation.requisitecreation

import a20.ClickBinder
import a40.RequisiteItemBindings
import a40.RequisiteItemMatcher
import a40.RequisiteItemParts
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import b10.ItemsDecoration
import b10.ScreenFragment
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter as DelegationAdapter
import androidx.fragment.app.setFragmentResultListener
import by.kirich1409.viewbindingdelegate.viewBinding
import d40.CloseScreenKey
import d40.OpenBanksSearchKey
import d40.RequisiteCreationViewModel
import dd.DelegateFactory
import f40.SwitchItemBindings
import f40.SwitchItemInflaters
import f40.SwitchItemMatcher
import base.DiffItemCallback as ViewModelContent
import org.orbitmvi.orbit.viewmodel.observe
import javax.inject.Inject
import n5.DispatchMode
import n5.EffectDispatcher
import n5.EffectRoute
import extensions.setOnSingleClickListener
import rb.ResourceUtils
import ru.zalsavel.feature_requisites_impl.databinding.FragmentRequisiteCreationBinding
import core.ViewModelDelegate
import sh.InputBinder
import tm.RequisiteCreationRepository
import wl.ItemDiffer
import wo.InputItemBindings
import wo.InputItemMatcher
import wo.ViewModelDelegateFactory

class RequisiteCreationFragment : ScreenFragment(cards.baranka.R.layout.fragment_requisite_creation) {

    @Inject
    lateinit var repository: RequisiteCreationRepository

    /**
     * It is assigned only in onViewCreated, before observe starts, so no effect reaches
     * handleSideEffect while this is still unset.
     */
    lateinit var effectDispatcher: EffectDispatcher

    private val binding: FragmentRequisiteCreationBinding by viewBinding {
        FragmentRequisiteCreationBinding.bind(it.requireView())
    }

    /**
     * The lazy is read at once, so the owner is simply this fragment, unlike the search screen,
     * which uses its parent.
     */
    override val viewModel: RequisiteCreationViewModel by run {
        val ownerProducer = { this }
        ViewModelDelegate(
            this,
            RequisiteCreationViewModel::class.java,
            lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }.value
        )
    }

    /**
     * The adapter is created with the fragment, not the view, so it survives view recreation. Its
     * lambdas look up viewModel only when a callback fires, and the differ uses the shared diff
     * callback so that only changed rows rebind.
     */
    private val adapter = DelegationAdapter(
        ViewModelContent,
        DelegateFactory(
            InputItemBindings.textInput,
            InputItemMatcher(3, 11),
            ItemDiffer({ id, text -> viewModel.onTextChanged(id, text) }, true),
            ViewModelDelegateFactory.textInput
        ),
        DelegateFactory(
            InputItemBindings.selectInput,
            InputItemMatcher(3, 7),
            InputBinder(21) { id, value -> viewModel.onInputSelected(id, value) },
            ViewModelDelegateFactory.selectInput
        ),
        DelegateFactory(
            RequisiteItemBindings.bank,
            RequisiteItemMatcher(3, 0),
            ClickBinder(3) { viewModel.onBankClick() },
            RequisiteItemParts.bankInflater
        ),
        DelegateFactory(
            SwitchItemBindings.item,
            SwitchItemMatcher(3),
            ClickBinder(26) { viewModel.onDefaultChanged(it) },
            SwitchItemInflaters.item
        ),
        DelegateFactory(
            RequisiteItemBindings.hint,
            RequisiteItemMatcher(3, 1),
            RequisiteItemParts.hintBinder,
            RequisiteItemParts.hintInflater
        ),
        DelegateFactory(
            RequisiteItemBindings.deleteButton,
            RequisiteItemMatcher(3, 2),
            ClickBinder(4) { viewModel.onDeleteClick() },
            RequisiteItemParts.deleteButtonInflater
        )
    )

    override val isStatusBarVisible: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate lets the result posted under this key reach the ViewModel once
        // the fragment is started again, even if its view was rebuilt.
        setFragmentResultListener("BANKS_SEARCH_REQUEST_ARG_KEY") { _, bundle -> viewModel.onBankSelected(bundle) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            binding.appBar.root.elevation = ResourceUtils.dpToPx(10)
            toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
            buttonSave.setOnSingleClickListener { viewModel.onSaveClick() }
        }

        val recyclerView: RecyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val itemsAdapter = adapter
        recyclerView.adapter = itemsAdapter
        // The decoration gets a getter rather than a list, so it reads the current items after
        // every diff.
        recyclerView.addItemDecoration(ItemsDecoration(5, itemsAdapter::getItems))

        // Each route pairs an effect key with the ViewModel handler it calls; the cache starts
        // empty.
        val routes = ArrayList<EffectRoute>()
        val routeCache = HashMap<Any, Any>()
        val mode = DispatchMode
        routes.add(EffectRoute(OpenBanksSearchKey, { viewModel.onBanksSearchOpened(it) }, mode))
        routes.add(EffectRoute(CloseScreenKey, { viewModel.onScreenClosed(it) }, mode))
        effectDispatcher = EffectDispatcher(routes, routeCache)

        viewModel.observe(
            viewLifecycleOwner,
            state = { state -> adapter.items = state.items },
            sideEffect = ::handleSideEffect
        )
    }

    override fun onDestroyView() {
        // The adapter field outlives the view, so detaching it stops the destroyed RecyclerView
        // from being kept reachable.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: RequisiteCreationEffect) {
        effectDispatcher.dispatch(effect)
    }
}
