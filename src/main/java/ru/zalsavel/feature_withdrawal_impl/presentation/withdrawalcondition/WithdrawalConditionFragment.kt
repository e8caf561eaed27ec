/*
 * Shows a bottom-sheet dialog with a list of info rows that the user cannot drag, hide or dismiss
 * by tapping outside. The dialog style is set in onCreate and the layout is inflated by hand. A
 * single watcher on the view model state copies items into the adapter. Once the dialog is shown
 * and its root has laid out, the sheet behavior is forced to expanded with a peek height based on
 * screen width.
 */
package ru.zalsavel.feature_withdrawal_impl.presentation.withdrawalcondition

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnNextLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import cards.baranka.R
import com.bumptech.glide.c_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import condition.BaseFragment
import condition.InfoItemDecoration
import condition.WithdrawalConditionState
import condition.WithdrawalConditionViewModel
import diff.InfoDiffCallback
import infodelegates.infoItemDelegate
import javax.inject.Inject
import modelwatcher.EqualsDiffStrategy
import com.badoo.mvicore.ModelWatcher
import modelwatcher.Watcher
import mvi.observe
import navigation.WithdrawalConditionRouter
import ru.zalsavel.feature_withdrawal_impl.databinding.FragmentWithdrawalConditionBinding

internal class WithdrawalConditionFragment : BaseFragment(0) {

    @Inject
    lateinit var router: WithdrawalConditionRouter

    lateinit var modelWatcher: ModelWatcher<WithdrawalConditionState>

    val viewModel: WithdrawalConditionViewModel by viewModels(
        factoryProducer = { viewModelFactory }
    )

    val binding by c_2.f0(this, FragmentWithdrawalConditionBinding::bind)

    val delegateAdapter = AsyncListDifferDelegationAdapter(
        InfoDiffCallback,
        infoItemDelegate()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run in onCreate because the style is read later when onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_withdrawal_condition, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())

            adapter = delegateAdapter

            addItemDecoration(
                InfoItemDecoration(0)
            )
        }

        val watchers = ArrayList<Watcher<WithdrawalConditionState, *>>()
        val childWatchers = HashMap<Any, ModelWatcher<*>>()
        watchers.add(
            Watcher(
                { state: WithdrawalConditionState -> state.items },
                { items -> delegateAdapter.items = items },
                EqualsDiffStrategy
            )
        )
        modelWatcher = ModelWatcher(watchers, childWatchers)

        // Only state is observed here, and no side-effect handler is passed.
        viewModel.observe(viewLifecycleOwner, modelWatcher::invoke)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Behavior is configured after the dialog shows and after the root's next layout, so the
        // sheet already has its content measured when it expands.
        dialog.setOnShowListener {
            binding.root.doOnNextLayout {
                dialog.behavior.apply {
                    isDraggable = false
                    isHideable = false

                    state = BottomSheetBehavior.STATE_EXPANDED

                    // Peek height is 1.5 times the screen width in pixels. For example, a width of
                    // 1080 gives 1620f, truncated to a peekHeight of 1620.
                    val maxWidth = resources.displayMetrics.widthPixels
                    val targetHeight = 1.5f * maxWidth
                    peekHeight = targetHeight.toInt()
                }

                // Together with isHideable and isDraggable set to false, this leaves no touch
                // gesture that hides the sheet.
                dialog.setCanceledOnTouchOutside(false)
            }
        }

        return dialog
    }
}
