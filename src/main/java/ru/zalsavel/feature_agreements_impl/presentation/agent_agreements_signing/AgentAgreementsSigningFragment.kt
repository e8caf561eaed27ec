/*
 * Runs the agreement signing form, a list of titles, documents, text inputs, checkboxes and date
 * fields taken from AgentAgreementsSigningState. Every edit, tap and menu action goes to
 * AgentAgreementsSigningViewModel, reported with the item's id where it concerns one item. The
 * view model answers with new state, which hand-built ByValue watchers push into the toolbar, the
 * list and the loader. It also sends effects, which handleSideEffect turns into a fragment result,
 * navigation or a toast.
 */
package ru.zalsavel.feature_agreements_impl.presentation.agent_agreements_signing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.fragment.findNavController
import android.widget.Toast
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter as DelegationAdapter
import delegates.ViewBindingAdapterDelegate as ViewBindingItemDelegate
import decoration.OffsetItemDecoration
import fs.FragmentAgentAgreementsSigningBinding
import fs.ItemCheckboxBinding
import fs.ItemDateFieldBinding
import fs.ItemInputFieldBinding
import fs.ItemSigningDocumentBinding
import fs.ItemSigningTitleBinding
import base.DiffItemCallback as ItemDiffCallback
import diff.DiffItem
import mvi.observe
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject
import js.AgentAgreementsSigningViewModel
import com.badoo.mvicore.ByValueDiff as ByValue
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher
import extensions.setOnClickAction as onClick
import cards.baranka.R
import androidx.lifecycle.ViewModelProvider.Factory as SigningViewModelFactory

internal class AgentAgreementsSigningFragment : BaseFragment<AgentAgreementsSigningViewModel>(R.layout.fragment_agent_agreements_signing) {

    val isProgressBlocking: Boolean
        get() = false

    @Inject
    lateinit var viewModelFactory: SigningViewModelFactory

    lateinit var modelWatcher: ModelWatcher<AgentAgreementsSigningState>


    override val viewModel: AgentAgreementsSigningViewModel by run {
        val factoryProducer = { viewModelFactory }
        // This one also passes defaultViewModelCreationExtras, and the factory is still read
        // lazily, after injection.
        ViewModelLazy(AgentAgreementsSigningViewModel::class, { viewModelStore }, factoryProducer, { defaultViewModelCreationExtras })
    }

    private val binding by viewBinding { f: AgentAgreementsSigningFragment -> FragmentAgentAgreementsSigningBinding.bind(f.requireView()) }

    /**
     * Picks one of five delegates by item type, and listeners set outside bind read item when they
     * fire. For inputs, bind calls setText only when the shown text differs from item.text,
     * because setText fires the text watcher: echoing back state that came from typing would
     * report the same text again and reset the cursor. A date field whose date is "" shows
     * item.hint instead. A tap on it hands childFragmentManager to the view model.
     */
    private val adapters = DelegationAdapter(
        ItemDiffCallback,
        ViewBindingItemDelegate<SigningTitleItem, DiffItem, ItemSigningTitleBinding>(
            { inflater, parent -> ItemSigningTitleBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is SigningTitleItem },
            { bind { binding.title.text = item.text } },
            { parent -> LayoutInflater.from(parent.context) },
        ),
        ViewBindingItemDelegate<SigningDocumentItem, DiffItem, ItemSigningDocumentBinding>(
            { inflater, parent -> ItemSigningDocumentBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is SigningDocumentItem },
            { bind { binding.name.text = item.name } },
            { parent -> LayoutInflater.from(parent.context) },
        ),
        ViewBindingItemDelegate<InputFieldItem, DiffItem, ItemInputFieldBinding>(
            { inflater, parent -> ItemInputFieldBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is InputFieldItem },
            { binding.input.doAfterTextChanged { viewModel.onFieldTextChanged(item.id, it.toString()) }; bind { binding.input.hint = item.hint; if (binding.input.text.toString() != item.text) binding.input.setText(item.text) } },
            { parent -> LayoutInflater.from(parent.context) },
        ),
        ViewBindingItemDelegate<CheckboxItem, DiffItem, ItemCheckboxBinding>(
            { inflater, parent -> ItemCheckboxBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is CheckboxItem },
            {
                // Reports each toggle with the id of the item the holder shows at that moment.
                binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.onCheckboxChanged(item.id, isChecked)
                }
                // Setting isChecked here also fires the listener above whenever the value actually
                // changes, so a rebind that flips the box is reported to the view model as well.
                bind { binding.checkbox.text = item.text; binding.checkbox.isChecked = item.isChecked }
            },
            { parent -> LayoutInflater.from(parent.context) },
        ),
        ViewBindingItemDelegate<DateFieldItem, DiffItem, ItemDateFieldBinding>(
            { inflater, parent -> ItemDateFieldBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is DateFieldItem },
            { binding.root.setOnClickListener { viewModel.onDateFieldClick(item.id, childFragmentManager) }; bind { binding.root.text = item.date.ifEmpty { item.hint } } },
            { parent -> LayoutInflater.from(parent.context) },
        ),
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
            toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    // The listener returns true for every menu click, even for ids not listed
                    // here.
                    R.id.actionUndoSignature -> viewModel.onResetSignature()
                    R.id.actionConfirmSignature -> viewModel.onApproveSignature()
                }
                return@setOnMenuItemClickListener true
            }
            rv.layoutManager = LinearLayoutManager(requireContext())
            rv.adapter = adapters
            // The predicate is false only for the last position, judged against itemCount when it
            // runs; with four items, positions 0 to 2 pass and 3 does not.
            rv.addItemDecoration(OffsetItemDecoration(2) { position -> position != adapters.itemCount - 1 })
            newDocumentsLayout.onClick { viewModel.onCreateNewDocumentClick() }
            loader.setOnRetryClickListener { viewModel.onRetry() }
        }

        // Each ByValue watcher runs its callback when its property's new value is not equal to the
        // last one, and the mappers map stays empty.
        val watchers = ArrayList<Watcher<AgentAgreementsSigningState, *>>()
        val mappers = HashMap<Any, Any>()
        watchers.add(Watcher(AgentAgreementsSigningState::title, { binding.toolbar.title = it }, ByValue))
        watchers.add(Watcher(AgentAgreementsSigningState::items, { adapters.items = it }, ByValue))
        watchers.add(Watcher(AgentAgreementsSigningState::isLoading, { binding.loader.isLoading = it }, ByValue))
        watchers.add(Watcher(AgentAgreementsSigningState::isError, { binding.loader.isError = it }, ByValue))
        modelWatcher = ModelWatcher(watchers, mappers)
        // modelWatcher::invoke reads the lateinit field, so observe must come after the assignment
        // above.
        viewModel.observe(viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)

        // Enabled at once and tied to viewLifecycleOwner, so back presses go to onBackClick and
        // the callback is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onBackClick()
                }
            },
        )
    }

    override fun onDestroyView() {
        // The adapter field outlives each view, and detaching it before super releases the view's
        // hold on it while binding is still valid.
        binding.rv.adapter = null
        super.onDestroyView()
    }

    /** Signed: the caller hears under AGENT_AGREEMENTS_SIGNED_RESULT_KEY and the form closes; a refusal is said. */
    private fun handleSideEffect(effect: AgentAgreementsSigningEffect) {
        // A Refused effect with a null message falls back to the agent_agreements_incomplete
        // string.
        when (effect) {
            AgentAgreementsSigningEffect.Signed -> {
                // The bundle is empty, so the key alone carries the signal. It is set before
                // navigateUp so the listener on that key receives it.
                setFragmentResult("AGENT_AGREEMENTS_SIGNED_RESULT_KEY", bundleOf())
                findNavController().navigateUp()
            }
            AgentAgreementsSigningEffect.Close -> findNavController().navigateUp()
            is AgentAgreementsSigningEffect.Refused ->
                Toast.makeText(requireContext(), effect.message ?: getString(R.string.agent_agreements_incomplete), Toast.LENGTH_LONG).show()
        }
    }
}
