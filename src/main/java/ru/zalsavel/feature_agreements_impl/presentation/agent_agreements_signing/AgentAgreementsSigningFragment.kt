package ru.zalsavel.feature_agreements_impl.presentation.agent_agreements_signing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import b10.BaseFragment
import cd.DelegationAdapter
import com.bumptech.glide.c_2
import dd.ViewBindingItemDelegate
import dp.OffsetItemDecoration
import fs.FragmentAgentAgreementsSigningBinding
import fs.ItemCheckboxBinding
import fs.ItemDateFieldBinding
import fs.ItemInputFieldBinding
import fs.ItemSigningDocumentBinding
import fs.ItemSigningTitleBinding
import go.ItemDiffCallback
import i0.observe
import io.sentry.util.e_2
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject
import js.AgentAgreementsSigningViewModel
import n5.ByValue
import n5.ModelWatcher
import n5.Watcher
import qk.onClick
import ru.zalsavel.feature_agreements_impl.R
import s4.FragmentViewModelLazy
import tg.ViewModelFactoryProvider
import tm.SigningViewModelFactory

class AgentAgreementsSigningFragment : BaseFragment(20) {

    override val isProgressBlocking: Boolean
        get() = false

    @Inject
    lateinit var viewModelFactory: SigningViewModelFactory

    lateinit var modelWatcher: ModelWatcher

    @Inject
    lateinit var offsetDecoratorCreator: e_2

    override val viewModel: AgentAgreementsSigningViewModel by run {
        // The lambda defers reading the injected factory until the view model is first requested.
        val factoryProducer = { viewModelFactory }
        FragmentViewModelLazy(
            this,
            AgentAgreementsSigningViewModel::class.java,
            lazy(LazyThreadSafetyMode.NONE) { ViewModelFactoryProvider(factoryProducer) }.value,
        )
    }

    private val binding by c_2.f0(this) { FragmentAgentAgreementsSigningBinding.bind(it) }

    private val adapters = DelegationAdapter(
        ItemDiffCallback,
        ViewBindingItemDelegate<SigningTitleItem, Any, ItemSigningTitleBinding>(
            { inflater, parent -> ItemSigningTitleBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is SigningTitleItem },
            { bind { binding.title.text = item.text } },
            { parent -> LayoutInflater.from(parent.context) },
        ),
        ViewBindingItemDelegate<SigningDocumentItem, Any, ItemSigningDocumentBinding>(
            { inflater, parent -> ItemSigningDocumentBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is SigningDocumentItem },
            { bind { binding.name.text = item.name } },
            { parent -> LayoutInflater.from(parent.context) },
        ),
        ViewBindingItemDelegate<InputFieldItem, Any, ItemInputFieldBinding>(
            { inflater, parent -> ItemInputFieldBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is InputFieldItem },
            { binding.input.doAfterTextChanged { viewModel.onFieldTextChanged(item.id, it.toString()) } },
            { parent -> LayoutInflater.from(parent.context) },
        ),
        ViewBindingItemDelegate<CheckboxItem, Any, ItemCheckboxBinding>(
            { inflater, parent -> ItemCheckboxBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is CheckboxItem },
            {
                // Each call replaces any earlier checked-change listener on this checkbox.
                binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.onCheckboxChanged(item.id, isChecked)
                }
            },
            { parent -> LayoutInflater.from(parent.context) },
        ),
        ViewBindingItemDelegate<DateFieldItem, Any, ItemDateFieldBinding>(
            { inflater, parent -> ItemDateFieldBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is DateFieldItem },
            { binding.root.setOnClickListener { viewModel.onDateFieldClick(item.id, childFragmentManager) } },
            { parent -> LayoutInflater.from(parent.context) },
        ),
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
            toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.actionUndoSignature -> viewModel.onResetSignature()
                    R.id.actionConfirmSignature -> viewModel.onApproveSignature()
                }
                // Every menu click is consumed, including ids that neither branch matches.
                return@setOnMenuItemClickListener true
            }
            rv.layoutManager = LinearLayoutManager(requireContext())
            rv.adapter = adapters
            // The decoration may only be added once the creator has been injected
            offsetDecoratorCreator
            // The offset applies to every item except the last. itemCount is read on each call, so
            // it follows list updates: with 5 items, positions 0–3 get the offset.
            rv.addItemDecoration(OffsetItemDecoration(2) { position -> position != adapters.itemCount - 1 })
            newDocumentsLayout.onClick { viewModel.onCreateNewDocumentClick() }
            loader.setOnRetryClickListener { viewModel.onRetry() }
        }

        val watchers = ArrayList<Watcher<AgentAgreementsSigningState, *>>()
        val mappers = HashMap<Any, Any>()
        watchers.add(Watcher(AgentAgreementsSigningState::title, { binding.toolbar.title = it }, ByValue))
        watchers.add(Watcher(AgentAgreementsSigningState::items, { adapters.items = it }, ByValue))
        watchers.add(Watcher(AgentAgreementsSigningState::isLoading, { binding.loader.isLoading = it }, ByValue))
        watchers.add(Watcher(AgentAgreementsSigningState::isError, { binding.loader.isError = it }, ByValue))
        // modelWatcher is assigned before observe below, because modelWatcher::invoke reads the
        // lateinit property when the reference is created.
        modelWatcher = ModelWatcher(watchers, mappers)
        observe(viewModel, viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                    viewModel.onBackClick()
                }
            },
        )
    }
}
