/*
 * Runs the withdrawal screen: a toolbar with close and info actions, a list of mixed rows drawn by
 * adapter delegates, and a withdraw button. State from WithdrawalViewModel reaches the views
 * through observe and a ModelWatcher, where each watcher pushes one field (items, enabled,
 * loading, visible) only when it changes by equals. Side effects go to handleSideEffect, which
 * opens router screens under fixed request keys. Callbacks registered under those same keys in
 * onCreate and onViewCreated pass the returned results back to the view model or close the screen.
 * Row clicks are forwarded to the view model as well.
 */
package ru.zalsavel.feature_withdrawal_impl.presentation.withdrawal

import accountdelegates.requisitesItemDelegate
import accountdelegates.topAlertItemDelegate
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import cards.baranka.R
import click.bindSingleClick
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import diff.WithdrawalDiffCallback
import infodelegates.infoItemDelegate
import insets.VerticalInsetItemDecoration
import javax.inject.Inject
import listitems.actionItemDelegate
import modelwatcher.EqualsDiffStrategy
import com.badoo.mvicore.ModelWatcher
import modelwatcher.Watcher
import mvi.observe
import navigation.WithdrawalRouter
import ru.zalsavel.core.databinding.FragmentRecyclerviewActionBinding
import spacing.BottomSpaceItemDecoration
import ui.asPx
import ui.transactionsSeparatorItemDelegate
import withdrawaldelegates.TransactionListItemModel
import withdrawaldelegates.accountantInfoItemDelegate
import withdrawaldelegates.transactionItemDelegate
import withdrawaldelegates.transactionsDateItemDelegate
import withdrawalscreen.WithdrawalState
import withdrawalscreen.WithdrawalViewModel

internal class WithdrawalFragment : BaseFragment(14) {

    @Inject
    lateinit var router: WithdrawalRouter

    /**
     * Assigned in onViewCreated and replaced each time the view is recreated, so reading it before
     * the first onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var modelWatcher: ModelWatcher<WithdrawalState>

    override val viewModel: WithdrawalViewModel by viewModels(
        factoryProducer = { viewModelFactory }
    )

    val binding by c_2.f0(this, FragmentRecyclerviewActionBinding::bind)

    /**
     * One delegate per row type, with WithdrawalDiffCallback comparing lists in the
     * AsyncListDiffer. Each click lambda only forwards to a private method below, so the adapter
     * never calls the view model directly.
     */
    val delegateAdapter = AsyncListDifferDelegationAdapter(
        WithdrawalDiffCallback,
        topAlertItemDelegate(),
        requisitesItemDelegate { _, _ -> onRequisitesClicked() },
        transactionsDateItemDelegate(),
        actionItemDelegate(
            iconRes = R.drawable.ic_arrow_right,
            onClick = { onAddRequisitesClicked() }
        ),
        infoItemDelegate(),
        accountantInfoItemDelegate({ onAccountantInfoClicked() }, { onInfoClicked() }),
        transactionsSeparatorItemDelegate(),
        transactionItemDelegate { onTransactionClicked(it) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a result whose extracted isSuccess is exactly true switches to the requisites tab.
        // A null or failed result is ignored, and the request key in the pair is not read.
        d_2.y(this, WITHDRAWAL_REQUISITES_POPUP_REQUEST_KEY) { requestKey, bundle ->
            val interactionResult = requestKey to bundle.extractInteractionResult()

            if (interactionResult.second?.isSuccess == true) {
                viewModel.goToRequisitesTab()
            }
        }

        // Any result under this key closes the screen, whatever the bundle holds. It is registered
        // under the key that handleSideEffect passes with ShowOnSuccessMessage.
        d_2.y(this, WITHDRAWAL_INFO_MESSAGE_REQUEST_KEY) { _, _ ->
            backFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_stroke_cross)

            setTitle(R.string.withdrawal_title)

            setNavigationOnClickListener { backFragment() }

            inflateMenu(R.menu.menu_withdrawal)

            // Returning true marks every menu click as consumed, including ids other than
            // actionInfo, which do nothing.
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.actionInfo -> viewModel.goToInfo()
                }

                return@setOnMenuItemClickListener true
            }
        }

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            adapter = delegateAdapter

            addItemDecoration(VerticalInsetItemDecoration(4, this@WithdrawalFragment))

            // Bottom spacing goes only to the last adapter position. For example, with 5 items
            // only position 4 gets it.
            addItemDecoration(BottomSpaceItemDecoration(2) { position ->
                position == delegateAdapter.itemCount - 1
            })
        }

        with(binding) {
            // The user cannot pull to refresh, but isRefreshing is still driven by the isLoading
            // watcher below, so the spinner shows during loading.
            swipeRefreshLayout.isEnabled = false

            withdrawButton.setText(R.string.withdrawal_withdraw_button_title)

            withdrawButton.bindSingleClick(viewModel::onWithdrawClicked)

            recyclerView.updatePadding(
                bottom = 96.asPx()
            )
        }

        // Each watcher pushes one slice of the screen state to the views when it changes.
        val watchers = ArrayList<Watcher<WithdrawalState, *>>()
        // Left empty, so the ModelWatcher has no nested watchers.
        val childWatchers = HashMap<Any, ModelWatcher<*>>()
        watchers.add(
            Watcher(
                { state: WithdrawalState -> state.items },
                { items -> delegateAdapter.items = items },
                EqualsDiffStrategy
            )
        )
        watchers.add(
            Watcher(
                { state: WithdrawalState -> state.isWithdrawEnabled },
                { isEnabled -> binding.withdrawButton.isEnabled = isEnabled },
                EqualsDiffStrategy
            )
        )
        watchers.add(
            Watcher(
                { state: WithdrawalState -> state.isLoading },
                { isLoading -> binding.swipeRefreshLayout.isRefreshing = isLoading },
                EqualsDiffStrategy
            )
        )
        watchers.add(
            Watcher(
                { state: WithdrawalState -> state.isWithdrawButtonVisible },
                { isVisible -> binding.withdrawButton.isVisible = isVisible },
                EqualsDiffStrategy
            )
        )
        modelWatcher = ModelWatcher(watchers, childWatchers)

        // Observing with viewLifecycleOwner delivers state and effects only while this view
        // exists. Each state passes through modelWatcher, which updates only the fields whose
        // values changed.
        viewModel.observe(viewLifecycleOwner, { modelWatcher(it) }, ::handleSideEffect)

        // These keys match the requestKey values that handleSideEffect passes to the agreement
        // screens, so a signed agreement reaches the matching view model method.
        d_2.y(this, PERSONAL_DATA_AGREEMENTS_SIGNED_RESULT_KEY) { _, _ ->
            viewModel.onPersonalDataAgreementsSigned()
        }

        d_2.y(this, AGENT_AGREEMENTS_SIGNED_RESULT_KEY) { _, _ ->
            viewModel.onAgentAgreementsSigned()
        }
    }

    /**
     * Each navigation uses one of the companion keys, and the listeners registered earlier use the
     * same keys, so results from the opened screen return to this fragment.
     */
    private fun handleSideEffect(sideEffect: WithdrawalEffect) {
        when (sideEffect) {

            is WithdrawalEffect.GoToPersonalDataAgreement ->
                router.goToPersonalDataAgreement(
                    context = requireContext(),
                    captchaToken = sideEffect.captchaToken,
                    phone = sideEffect.phone,
                    requestKey = PERSONAL_DATA_AGREEMENTS_SIGNED_RESULT_KEY
                )

            is WithdrawalEffect.GoToAgentAgreement ->
                router.goToAgentsAgreement(
                    context = requireContext(),
                    captchaToken = sideEffect.captchaToken,
                    phone = sideEffect.phone,
                    requestKey = AGENT_AGREEMENTS_SIGNED_RESULT_KEY
                )

            is WithdrawalEffect.GoToRequisite ->
                router.requisitePopup(
                    context = requireContext(),
                    requestKey = WITHDRAWAL_REQUISITES_POPUP_REQUEST_KEY
                )

            // ShowOnSuccessMessage is matched by equality rather than `is`, because it is a single
            // object without fields.
            WithdrawalEffect.ShowOnSuccessMessage -> router.showOnSuccessMessage(
                context = requireContext(),
                requestKey = WITHDRAWAL_INFO_MESSAGE_REQUEST_KEY
            )
        }
    }

    private fun onRequisitesClicked() {
        viewModel.onRequisitesClicked()
    }

    private fun onAccountantInfoClicked() {
        viewModel.onAccountantInfoClick()
    }

    private fun onAddRequisitesClicked() {
        viewModel.onAddRequisitesClicked()
    }

    private fun onInfoClicked() {
        viewModel.onWithdrawInfoClicked()
    }

    /**
     * Only the transaction id is passed on, not the whole row model.
     */
    private fun onTransactionClicked(
        model: TransactionListItemModel
    ) {
        viewModel.onTransactionClicked(
            transactionId = model.id
        )
    }

    override val isModal: Boolean
        get() = false

    /**
     * Each key appears both where a listener is registered and where the router is called.
     * Changing one without the other breaks that result path.
     */
    private companion object {
        const val WITHDRAWAL_REQUISITES_POPUP_REQUEST_KEY =
            "WITHDRAWAL_REQUISITES_POPUP_REQUEST_KEY"
        const val WITHDRAWAL_INFO_MESSAGE_REQUEST_KEY =
            "WITHDRAWAL_INFO_MESSAGE_REQUEST_KEY"
        const val PERSONAL_DATA_AGREEMENTS_SIGNED_RESULT_KEY =
            "PERSONAL_DATA_AGREEMENTS_SIGNED_RESULT_KEY"
        const val AGENT_AGREEMENTS_SIGNED_RESULT_KEY =
            "AGENT_AGREEMENTS_SIGNED_RESULT_KEY"
    }
}
