/*
 * Shows the agent's agreements as a tappable list, and hands every user action to
 * AgentAgreementsViewModel: item taps, approve, reject, retry and back. State flows one way: the
 * view model emits AgentAgreementsState, and a ModelWatcher built in onViewCreated pushes each
 * changed property into its view. One-off AgentAgreementsEffect values arrive in handleSideEffect,
 * which navigates. The watcher must exist before observe is called, and the list adapter outlives
 * each view, so onDestroyView detaches it.
 */
package ru.zalsavel.feature_agreements_impl.presentation.agent_agreements

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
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
import fs.FragmentAgentAgreementsBinding
import fs.ItemAgentAgreementBinding
import base.DiffItemCallback as ItemDiffCallback
import diff.DiffItem
import hs.AgentAgreementsViewModel
import mvi.observe
import javax.inject.Inject
import com.badoo.mvicore.ModelWatcher
import extensions.setOnClickAction as onClick
import cards.baranka.R
import com.badoo.mvicore.ModelWatcher.Builder as ModelWatcherBuilder
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory

internal class AgentAgreementsFragment : BaseFragment<AgentAgreementsViewModel>(R.layout.fragment_agent_agreements) {

    val isProgressBlocking: Boolean
        get() = false

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    lateinit var modelWatcher: ModelWatcher<AgentAgreementsState>

    /**
     * Scoped to this fragment's own viewModelStore. The factory lambda reads viewModelFactory only
     * on first access, so injection must fill it before viewModel is first touched.
     */
    override val viewModel: AgentAgreementsViewModel by run {
        val factoryProducer = { viewModelFactory }
        ViewModelLazy(AgentAgreementsViewModel::class, { viewModelStore }, factoryProducer)
    }

    /**
     * Binds the already inflated view through requireView, so it works only while the fragment has
     * a view.
     */
    private val binding by viewBinding { f: AgentAgreementsFragment -> FragmentAgentAgreementsBinding.bind(f.requireView()) }

    /**
     * A single delegate renders each AgentAgreementItem as a text row. The click listener is set
     * outside bind and reads item when the tap happens, so it reports the item the holder shows at
     * that moment.
     */
    private val adapter = DelegationAdapter(
        ItemDiffCallback,
        ViewBindingItemDelegate<AgentAgreementItem, DiffItem, ItemAgentAgreementBinding>(
            { inflater, parent -> ItemAgentAgreementBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is AgentAgreementItem },
            { binding.root.setOnClickListener { viewModel.onAgreementClick(item) }; bind { binding.root.text = item.title } },
            { parent -> LayoutInflater.from(parent.context) },
        ),
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Each watch runs its block only when that property differs from the previous state,
            // so an unchanged list is not resubmitted to the adapter.
            modelWatcher = ModelWatcherBuilder<AgentAgreementsState>().apply {
                watch(AgentAgreementsState::isApproveButtonVisible) { approveButton.isVisible = it }
                watch(AgentAgreementsState::rejectionText) {
                    // rejectionText is parsed as legacy-mode HTML, and its links become tappable
                    // only because of the LinkMovementMethod set below.
                    tvRejection.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
                watch(AgentAgreementsState::isRejectionVisible) { tvRejection.isVisible = it }
                watch(AgentAgreementsState::items) { adapter.items = it }
                watch(AgentAgreementsState::isLoading) { loader.isLoading = it }
                watch(AgentAgreementsState::isError) { loader.isError = it }
            }.build()
        }
        // modelWatcher::invoke reads the lateinit field here, so the field must be assigned above
        // or this call throws.
        viewModel.observe(viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)
        with(binding) {
            toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
            // Only rejectAgreement is consumed by returning true; any other id returns false and
            // falls through to default menu handling.
            toolbar.setOnMenuItemClickListener {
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
            tvRejection.movementMethod = LinkMovementMethod.getInstance()
            loader.setOnRetryClickListener { viewModel.onTryAgainButtonClick() }

            // The callback is enabled from the start and tied to viewLifecycleOwner, so every back
            // press goes to the view model and the callback is removed with the view. The screen
            // closes through the Close effect.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        viewModel.onBackClick()
                    }
                },
            )
        }
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so the RecyclerView drops it
        // here, before super, while binding still works.
        binding.rv.adapter = null
        super.onDestroyView()
    }

    /** Approving opens the signing form (its result goes to this screen's caller); back closes the screen. */
    private fun handleSideEffect(effect: AgentAgreementsEffect) {
        when (effect) {
            is AgentAgreementsEffect.OpenSigning -> findNavController().navigate(R.id.agentAgreementsSigningFragment, bundleOf("info" to effect.info))
            AgentAgreementsEffect.Close -> findNavController().navigateUp()
        }
    }
}
