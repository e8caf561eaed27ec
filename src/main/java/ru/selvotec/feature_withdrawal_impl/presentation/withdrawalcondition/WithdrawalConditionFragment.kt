/*
 * Shows a bottom-sheet dialog that lists withdrawal conditions, one text row per
 * WithdrawalConditionItem, in a vertical RecyclerView. The dialog style is set in onCreate, before
 * onCreateDialog builds the dialog, and the layout is inflated in onCreateView so the view binding
 * can attach to it. In onViewCreated the list is wired up, and view-model state is collected for
 * the view's lifetime. Each state passes through a ModelWatcher that hands the part picked by
 * WithdrawalConditionModelKey to WithdrawalConditionBinder.
 */
package ru.selvotec.feature_withdrawal_impl.presentation.withdrawalcondition

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import base.DiffItemCallback
import ru.selvotec.core.presentation.ViewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import diff.DiffItem
import javax.inject.Inject
import com.badoo.mvicore.ModelWatcher
import ru.selvotec.feature_withdrawal_impl.databinding.FragmentWithdrawalConditionBinding
import ru.selvotec.feature_withdrawal_impl.databinding.ItemWithdrawalConditionBinding
import viewstate.collectState
import withdrawalconditionitems.WithdrawalConditionItem
import applicationdetails.BottomSheetShowListener
import withdrawalconditionui.WithdrawalConditionBinder
import withdrawalconditionui.WithdrawalConditionItemDecoration
import withdrawalconditionui.WithdrawalConditionModel
import withdrawalconditionui.WithdrawalConditionModelKey

@AndroidEntryPoint
internal class WithdrawalConditionFragment : BottomSheetDialogFragment() {

    @Inject lateinit var viewModelFactory: WithdrawalConditionViewModel.Factory

    private val viewModel: WithdrawalConditionViewModel by viewModels { ViewModelFactory { viewModelFactory.create(this) } }
    private val binding: FragmentWithdrawalConditionBinding by viewBinding(FragmentWithdrawalConditionBinding::bind)
    /**
     * Built once per fragment in init and kept across view recreations. Each new view reattaches
     * this same adapter.
     */
    private val adapter: AsyncListDifferDelegationAdapter<DiffItem>

    init {
        adapter = AsyncListDifferDelegationAdapter(
            DiffItemCallback,
            adapterDelegateViewBinding<WithdrawalConditionItem, DiffItem, ItemWithdrawalConditionBinding>(
                { inflater, parent -> ItemWithdrawalConditionBinding.inflate(inflater, parent, false) },
            ) {
                // Each row only shows the item's text. Row diffing is left to DiffItemCallback.
                bind { binding.tvWithdrawalCondition.text = item.text }
            },
        )
    }

    /**
     * Rebuilt on every onViewCreated, so reading it before the first view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var modelWatcher: ModelWatcher<WithdrawalConditionModel>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(BottomSheetShowListener(dialog, this))

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.rvWithdrawalCondition) {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The qualified this is required: inside with(recyclerView), a bare adapter would mean
            // the RecyclerView's own property.
            adapter = this@WithdrawalConditionFragment.adapter
            addItemDecoration(WithdrawalConditionItemDecoration())
        }

        // A fresh watcher has no previous model, so the first state after a view recreation is
        // bound in full.
        modelWatcher = ModelWatcher(
            mutableListOf(
                ModelWatcher.Watcher(
                    accessor = WithdrawalConditionModelKey,
                    callback = WithdrawalConditionBinder(this),
                ),
            ),
            hashMapOf(),
        )

        // Collection is tied to viewLifecycleOwner, so the binder never touches a destroyed view.
        viewModel.collectState(viewLifecycleOwner, modelWatcher::invoke)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onCreateDialog, which applies this theme when it builds the dialog.
        setStyle(
            STYLE_NORMAL,
            R.style.BaseBottomSheetDialogTheme,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_withdrawal_condition, container, false)
}
