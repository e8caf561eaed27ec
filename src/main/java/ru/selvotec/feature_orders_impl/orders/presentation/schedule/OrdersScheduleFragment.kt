/*
 * Shows the orders schedule form as a RecyclerView list built from adapter delegates, most of
 * which forward user input to the view model. State from the view model goes through a
 * ModelWatcher, which refreshes the list, the progress overlay and the apply button only when that
 * field's value has changed. Side effects show dialogs, open location selection, or post a refresh
 * result and go back once settings are saved. An address chosen on another screen comes back
 * through a fragment result listener set up in onCreate and is handed to the view model.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.schedule

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseOrbitFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import datedelegate.ordersScheduleDateDelegate
import decoration.ItemDecoration
import delegates.ordersScheduleApplyDelegate
import delegates.ordersScheduleHintActionDelegate
import delegates.ordersScheduleHintDelegate
import delegates.ordersScheduleTitleDelegate
import base.DiffItemCallback as ItemsConfig
import com.badoo.mvicore.ByValueDiff
import com.badoo.mvicore.ModelWatcher
import extensions.setOnSingleClickListener as setThrottledClickListener
import org.orbitmvi.orbit.viewmodel.observe
import diff.DiffItem
import ru.selvotec.feature_orders_api.domain.model.ContractorSettingsModel
import ru.selvotec.feature_orders_impl.databinding.FragmentOrdersScheduleBinding
import textdelegate.ordersScheduleTextDelegate

class OrdersScheduleFragment : BaseOrbitFragment(R.layout.fragment_orders_schedule) {

    override val viewModel: OrdersScheduleViewModel by viewModels()
    private val binding by viewBinding(FragmentOrdersScheduleBinding::bind)

    /**
     * The adapter is built when the fragment is constructed, before any view exists. The delegate
     * lambdas only reach viewModel when an item is interacted with, which can only happen after
     * the list is attached.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        ItemsConfig,
        ordersScheduleHintDelegate(),
        ordersScheduleHintActionDelegate { viewModel.hintClicked() },
        ordersScheduleTitleDelegate { viewModel.actionSelected(it) },
        ordersScheduleDateDelegate { viewModel.dateSelected(it) },
        ordersScheduleTextDelegate { viewModel.textChanged(it) },
        ordersScheduleApplyDelegate { viewModel.applyClicked() }
    )

    /**
     * This is assigned in onViewCreated before observe is called, so every state delivered to
     * modelWatcher::invoke finds it initialised.
     */
    private lateinit var modelWatcher: ModelWatcher<OrdersScheduleState>

    override fun isOverlayScreen(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvOrdersSchedule.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOrdersSchedule.adapter = adapter
        // The predicate reads adapter.itemCount at layout time, so it follows list updates. With 5
        // items, only position 4 gets no offset.
        binding.rvOrdersSchedule.addItemDecoration(
            ItemDecoration(
                disableOffsetWhile = { position -> position == adapter.itemCount - 1 }
            )
        )

        binding.tbOrdersSchedule.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        // This sends the same applyClicked as the list's apply delegate, but repeated fast taps
        // are throttled.
        binding.btnOrdersScheduleApply.setThrottledClickListener { viewModel.applyClicked() }

        // Updates the screen only for the state fields that changed
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Watcher(OrdersScheduleState::items, { items -> adapter.items = items }, ByValueDiff),
                ModelWatcher.Watcher(
                    OrdersScheduleState::isLoading,
                    { isLoading -> binding.layoutOrdersScheduleProgress.root.isVisible = isLoading },
                    ByValueDiff
                ),
                ModelWatcher.Watcher(
                    OrdersScheduleState::isApplyEnabled,
                    { isEnabled -> binding.btnOrdersScheduleApply.isEnabled = isEnabled },
                    ByValueDiff
                )
            ),
            hashMapOf()
        )
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so the
        // watcher never touches a stale binding.
        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect
        )
    }

    override fun onDestroyView() {
        // The adapter is a fragment field and outlives the view, so detaching it here drops the
        // link between the adapter and the destroyed RecyclerView.
        binding.rvOrdersSchedule.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: OrdersScheduleEffect) {
        when (effect) {
            is OrdersScheduleEffect.ShowFieldNotSelectedDialog ->
                showFieldNotSelectedDialog(effect.fieldNameResId)
            // The orders tab loads its orders again; the schedule closes.
            OrdersScheduleEffect.SettingsSaved -> {
                // The empty bundle is enough because only the signal matters. The key must match
                // the listener on the receiving screen.
                setFragmentResult("ORDERS_SCHEDULE_NEED_REFRESH_KEY", bundleOf())
                findNavController().popBackStack()
            }
            is OrdersScheduleEffect.ChooseProfessions -> {
                // Flags are matched to ids by position, and titles must line up with ids in the
                // same order. For example, ids [3, 5, 8] with checked {5} give [false, true,
                // false]. The dialog changes this array in place, so if the user also ticks index
                // 0, the positive button sends [3, 5].
                val checked = effect.ids.map { it in effect.checked }.toBooleanArray()
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.orders_schedule_professions)
                    .setMultiChoiceItems(effect.titles.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
                    .setPositiveButton(R.string.orders_schedule_field_not_selected_dialog_button) { _, _ ->
                        viewModel.professionsChosen(effect.ids.filterIndexed { index, _ -> checked[index] })
                    }
                    .show()
            }
            OrdersScheduleEffect.OpenLocationSelection -> findNavController().navigate(R.id.ordersLocationSelectionFragment)
        }
    }

    /**
     * The title is the name of the missing field, and the single button just cancels the dialog.
     */
    fun showFieldNotSelectedDialog(@StringRes fieldNameResId: Int) {
        val dialog = MaterialAlertDialogBuilder(requireContext())

        dialog.setTitle(fieldNameResId)
        dialog.setMessage(R.string.orders_schedule_field_not_selected_dialog_message)
        dialog.setPositiveButton(R.string.orders_schedule_field_not_selected_dialog_button) { d, _ ->
            d.cancel()
        }

        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The listener is registered in onCreate so it is in place before a pending result is
        // delivered on return. The same key names both the request and the bundle entry, and !!
        // throws if the entry is missing.
        setFragmentResultListener("ADDRESS_RESULT_KEY") { _, bundle ->
            val result = bundle.getParcelable<ContractorSettingsModel.AddressModel>(
                "ADDRESS_RESULT_KEY"
            )!!
            viewModel.addressSelected(result)
        }
    }
}
