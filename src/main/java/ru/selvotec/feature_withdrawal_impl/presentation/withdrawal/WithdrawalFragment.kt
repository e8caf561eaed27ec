/*
 * Shows a withdrawal screen as one RecyclerView list with an action button below it, both driven
 * by the view model's WithdrawalState. Each state goes through a ModelWatcher, which pushes the
 * items, the button's enabled flag and its loading flag to the views when that field changes. Taps
 * in list rows and on the button go to view model callbacks. One-off effects become navigation
 * calls. The requisites and info-message screens report back through fragment results whose keys
 * are the companion constants.
 */
package ru.selvotec.feature_withdrawal_impl.presentation.withdrawal

import adapter.DiffItemAdapter as DiffAdapter
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.updatePadding
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import clicks.setOnThrottledClickListener
import base.DiffItemCallback
import ru.selvotec.core.presentation.ViewModelFactory
import decorations.RulesItemDecoration
import delegates.balanceDelegate
import delegates.sumInputDelegate
import dividers.DiffDelegateDivider
import diff.DiffItem
import javax.inject.Inject
import extensions.hideKeyboard
import listitems.arrowItemDelegate
import mvi.observeState
import navigation.navigateSafely
import requisiteitems.requisitePurposeDelegate
import ru.selvotec.core.databinding.FragmentRecyclerviewActionBinding
import units.dp
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import withdrawalitems.spaceDelegate
import withdrawalitems.commissionDelegate
import withdrawalitems.withdrawalConditionDelegate
import withdrawalui.BaseFragment
import withdrawalui.GetInboundDividersRules
import withdrawalui.GetProcessedByChatDividersRules
import withdrawalui.WithdrawalState
import withdrawalui.shouldDrawDividerUnder

internal class WithdrawalFragment : BaseFragment(R.layout.fragment_recyclerview_action) {

    @Inject
    lateinit var viewModelFactory: RequisiteCreationViewModel.Factory
    /**
     * The injected factory is read only on first access of viewModel, so injection must be done by
     * then, or the lateinit property throws.
     */
    override val viewModel: RequisiteCreationViewModel by viewModels {
        ViewModelFactory { viewModelFactory.create() }
    }
    private val binding: FragmentRecyclerviewActionBinding by viewBinding(FragmentRecyclerviewActionBinding::bind)
    /**
     * Built with the fragment, so it outlives each view. The row lambdas read binding and
     * viewModel only when a row is used, which happens while a view exists.
     */
    private val adapter = DiffAdapter<DiffItem>(
        DiffItemCallback,
        balanceDelegate(),
        sumInputDelegate { _, sum ->
            binding.rvCommonAction.hideKeyboard()
            viewModel.onSumEntered(sum)
        },
        commissionDelegate(),
        arrowItemDelegate(R.drawable.ic_arrow_right, onClick = { _: Long -> viewModel.onRequisitesClicked() }),
        requisitePurposeDelegate(),
        withdrawalConditionDelegate(
            { viewModel.onAgreementClicked() },
            { viewModel.onConditionClicked() },
        ),
        // Top and bottom spacing of the list
        spaceDelegate(dp(16), dp(16)),
    )
    /**
     * Created again in each onViewCreated, so a new view starts with a watcher that has no
     * previous state and applies every watched field on the first state.
     */
    private lateinit var modelWatcher: ModelWatcher<WithdrawalState>

    override fun isBottomNavigationVisible(): Boolean = false

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        with(binding) {
            toolbar.setNavigationIcon(R.drawable.ic_stroke_cross)
            toolbar.setTitle(R.string.withdrawal_title)
            // The close icon only pops the back stack and sends no fragment result, unlike the
            // Close effect.
            toolbar.setNavigationOnClickListener { getNavController().popBackStack() }
            rvCommonAction.layoutManager = LinearLayoutManager(requireContext())
            rvCommonAction.adapter = adapter
            // The divider reads the adapter's current items at draw time and asks
            // shouldDrawDividerUnder for each one. It therefore follows list updates without being
            // rebuilt.
            rvCommonAction.addItemDecoration(
                DiffDelegateDivider(
                    ContextCompat.getDrawable(requireContext(), R.drawable.divider_left_inset_72)!!,
                    adapter::getItems,
                    shouldDrawDividerUnder = ::shouldDrawDividerUnder,
                ),
            )
            rvCommonAction.addItemDecoration(GetInboundDividersRules(this@WithdrawalFragment))
            rvCommonAction.addItemDecoration(
                RulesItemDecoration(GetProcessedByChatDividersRules(this@WithdrawalFragment)),
            )
            // Pull-to-refresh is turned off for this screen.
            srlCommonAction.isEnabled = false
            btnCommonRvAction.setText(R.string.withdrawal_withdraw_button_title)
            btnCommonRvAction.setOnThrottledClickListener(viewModel::onWithdrawClicked)
            // This 96dp of bottom padding is added on top of the 16dp bottom space row.
            rvCommonAction.updatePadding(bottom = dp(96))
        }

        modelWatcher = modelWatcher {
            watch(WithdrawalState::items) { items -> adapter.items = items }
            watch(WithdrawalState::isWithdrawEnabled) { isEnabled ->
                binding.btnCommonRvAction.isEnabled = isEnabled
            }
            watch(WithdrawalState::isWithdrawLoading) { isLoading ->
                binding.btnCommonRvAction.isLoading = isLoading
            }
        }

        // Tied to viewLifecycleOwner, so states and effects stop with the view. States feed the
        // watcher, and effects go to handleSideEffect.
        viewModel.observeState(
            viewLifecycleOwner,
            onEachState = { state -> modelWatcher(state) },
            onEachEffect = ::handleSideEffect,
        )
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so it is detached here to stop it holding on
        // to the destroyed RecyclerView.
        binding.rvCommonAction.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: WithdrawalEffect) {
        when (effect) {
            is WithdrawalEffect.Close -> {
                // If the caller passed a request key, an empty result is sent under it before
                // leaving. With no key it just pops. requireArguments throws if the fragment has
                // no arguments at all.
                requireArguments().getString(KEY_REQUEST_KEY)?.let { requestKey ->
                    setFragmentResult(requestKey, Bundle.EMPTY)
                }
                getNavController().popBackStack()
            }

            is WithdrawalEffect.ShowRequisites -> {
                // Passes this screen's requisites key, so the chosen requisite comes back to the
                // listener set in onCreate.
                getNavController().navigateSafely(
                    resId = R.id.action_withdrawalFragment_to_requisites_graph,
                    args = bundleOf(
                        KEY_REQUEST_KEY to POPUP_REQUISITES_REQUEST_KEY,
                    ),
                )
            }

            is WithdrawalEffect.ShowDriverAgreement -> {
                getNavController().navigateSafely(
                    resId = R.id.action_withdrawalFragment_to_driverAgreementSigningFragment,
                    args = bundleOf(
                        BALANCE_ID_KEY to effect.balanceId,
                        WITHDRAWAL_AGREEMENT_KEY to effect.withdrawalAgreement,
                    ),
                )
            }

            is WithdrawalEffect.ShowWithdrawalCondition -> {
                getNavController().navigateSafely(
                    resId = R.id.action_withdrawalFragment_to_withdrawalConditionFragment,
                    args = bundleOf(
                        ARG_WITHDRAWAL_CONDITION to effect.withdrawalCondition,
                    ),
                )
            }

            is WithdrawalEffect.ShowInfoMessage -> {
                // The info screen answers under POPUP_INFO_MESSAGE_REQUEST_KEY, which onCreate
                // listens for.
                getNavController().navigateSafely(
                    resId = R.id.action_withdrawalFragment_to_info_graph,
                    args = bundleOf(
                        KEY_REQUEST_KEY to POPUP_INFO_MESSAGE_REQUEST_KEY,
                        INFO_MESSAGE_KEY to effect.infoMessage,
                    ),
                )
            }
        }
    }

    /**
     * Listeners are set in onCreate, once per fragment instance, so they stay in place across view
     * recreation and are registered before any child screen can reply.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // If the result has no id, Bundle.getLong gives 0, and that 0 is still passed on.
        setFragmentResultListener(POPUP_REQUISITES_REQUEST_KEY) { _, res ->
            viewModel.onRequisitesResult(requisiteId = res.getLong(REQUISITE_ID_RESULT_KEY))
        }
        // A missing flag reads as false.
        setFragmentResultListener(POPUP_INFO_MESSAGE_REQUEST_KEY) { _, res ->
            viewModel.onInfoMessageResult(wasAction = res.getBoolean(INFO_MESSAGE_RESULT_KEY))
        }
    }

    companion object {
        const val ARG_WITHDRAWAL_CONDITION = "withdrawalCondition"

        const val KEY_REQUEST_KEY = "requestKey"

        /**
         * Each request key must be the same in the navigation arguments and in the matching
         * listener, or the result never arrives.
         */
        const val POPUP_INFO_MESSAGE_REQUEST_KEY = "WITHDRAWAL_INFO_MESSAGE_REQUEST_KEY"
        const val INFO_MESSAGE_KEY = "infoMessage"
        const val INFO_MESSAGE_RESULT_KEY = "wasAction"

        const val BALANCE_ID_KEY = "balanceId"
        const val WITHDRAWAL_AGREEMENT_KEY = "withdrawalAgreement"

        const val POPUP_REQUISITES_REQUEST_KEY = "WITHDRAWAL_REQUISITES_POPUP_REQUEST_KEY"

        const val REQUISITE_ID_RESULT_KEY = "REQUISITE_ID_RESULT_KEY"
    }
}
