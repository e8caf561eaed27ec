package ru.zalsavel.feature_agreements_impl.presentation.agent_agreements

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import b10.BaseFragment
import cd.DelegationAdapter
import com.bumptech.glide.c_2
import dd.ViewBindingItemDelegate
import fs.FragmentAgentAgreementsBinding
import fs.ItemAgentAgreementBinding
import go.ItemDiffCallback
import hs.AgentAgreementsViewModel
import i0.observe
import javax.inject.Inject
import n5.ModelWatcher
import qk.onClick
import ru.zalsavel.feature_agreements_impl.R
import s4.FragmentViewModelLazy
import s4.ModelWatcherBuilder
import tg.ViewModelFactoryProvider
import tm.ViewModelFactory

class AgentAgreementsFragment : BaseFragment(16) {

    override val isProgressBlocking: Boolean
        get() = false

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    lateinit var modelWatcher: ModelWatcher

    override val viewModel: AgentAgreementsViewModel by run {
        // The lambda defers reading the injected factory until the view model is first requested,
        // so the factory is only read after injection has set it.
        val factoryProducer = { viewModelFactory }
        FragmentViewModelLazy(
            this,
            AgentAgreementsViewModel::class.java,
            lazy(LazyThreadSafetyMode.NONE) { ViewModelFactoryProvider(factoryProducer) }.value,
        )
    }

    private val binding by c_2.f0(this) { FragmentAgentAgreementsBinding.bind(it) }

    private val adapter = DelegationAdapter(
        ItemDiffCallback,
        ViewBindingItemDelegate<AgentAgreementItem, Any, ItemAgentAgreementBinding>(
            { inflater, parent -> ItemAgentAgreementBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is AgentAgreementItem },
            { binding.root.setOnClickListener { viewModel.onAgreementClick(item) } },
            { parent -> LayoutInflater.from(parent.context) },
        ),
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            modelWatcher = ModelWatcherBuilder(14).apply {
                watch(AgentAgreementsState::isApproveButtonVisible) { approveButton.isVisible = it }
                watch(AgentAgreementsState::rejectionText) {
                    tvRejection.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
                watch(AgentAgreementsState::isRejectionVisible) { tvRejection.isVisible = it }
                watch(AgentAgreementsState::items) { adapter.items = it }
                watch(AgentAgreementsState::isLoading) { loader.isLoading = it }
                watch(AgentAgreementsState::isError) { loader.isError = it }
            }.build()
        }
        // modelWatcher::invoke reads the lateinit property when the reference is created, so the
        // watcher must be built above; moving this call earlier would throw
        // UninitializedPropertyAccessException.
        observe(viewModel, viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)
        with(binding) {
            toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
            toolbar.setOnMenuItemClickListener {
                // Only the reject item is consumed; any other id returns false and falls back to
                // default menu handling.
                when (it.itemId) {
                    R.id.rejectAgreement -> {
                        viewModel.onRejectAgreementButtonClick()
                        true
                    }
                    else -> false
                }
            }
            rv.layoutManager = LinearLayoutManager(requireContext())
            rv.adapter = adapter
            approveButton.onClick { viewModel.onApprovalDialogButtonClick() }
            // Without LinkMovementMethod, links in the HTML parsed into tvRejection are drawn but
            // do not respond to taps.
            tvRejection.movementMethod = LinkMovementMethod.getInstance()
            loader.setOnRetryClickListener { viewModel.onTryAgainButtonClick() }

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
}
