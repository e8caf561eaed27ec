/*
 * Shows the order schedule form as a list of hints, a date, selectable fields, addresses, options
 * and a time button, each drawn by its own delegate that forwards user actions to the schedule
 * view model. The view model's state fills the list, the toolbar title and the content view's
 * enabled flag. Its effects open a dialog naming a field that has not been selected. Address
 * results arriving under ADDRESS_RESULT_KEY are passed to the view model as a bundle.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.schedule

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import cards.baranka.R
import clicks.onClick
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import decoration.ScheduleItemDecoration
import delegation.DelegationAdapter
import observation.observe
import ordersbase.BaseOrdersFragment
import orderschedule.ScheduleViewModel
import ru.zalsavel.feature_orders_impl.databinding.FragmentOrdersScheduleBinding
import scheduleaddress.AddressDelegate
import schedulediff.ScheduleItemDiffCallback
import scheduleitems.ScheduleButtonDelegate
import scheduleitems.ScheduleDelegate
import scheduleitems.ScheduleHintDelegate
import scheduleitems.ScheduleSelectDelegate
import scheduleoptions.ScheduleOptionDelegate
import watcher.ModelWatcher
import watcher.modelWatcher

class OrdersScheduleFragment : BaseOrdersFragment(2) {

    override val viewModel: ScheduleViewModel by viewModels()

    private val binding by c_2.f0(this, FragmentOrdersScheduleBinding::bind)

    /**
     * Created with the fragment, so it outlives each view and is reattached in onViewCreated;
     * ScheduleItemDiffCallback decides which rows change when the items are replaced.
     */
    private val adapter = DelegationAdapter(
        ScheduleItemDiffCallback,
        ScheduleHintDelegate(),
        ScheduleDelegate { viewModel.onDateClicked() },
        ScheduleSelectDelegate { viewModel.onFieldClicked(it) },
        AddressDelegate { viewModel.onAddressClicked(it) },
        ScheduleOptionDelegate { viewModel.onOptionChanged(it) },
        ScheduleButtonDelegate { viewModel.onTimeClicked() }
    )

    private lateinit var modelWatcher: ModelWatcher<OrdersScheduleState>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The received bundle goes to the view model unchanged, so this key must match the one the
        // sender uses.
        d_2.y(this, "ADDRESS_RESULT_KEY") { _, bundle ->
            viewModel.onAddressResult(bundle)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@OrdersScheduleFragment.adapter
            addItemDecoration(ScheduleItemDecoration(0) { Unit })
        }

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        // The content view's enabled flag follows isContentEnabled in the watcher below.
        binding.content.onClick { viewModel.onContentClicked() }
        modelWatcher = modelWatcher<OrdersScheduleState> {
            OrdersScheduleState::items { adapter.items = it }
            OrdersScheduleState::title { binding.toolbar.title = it }
            OrdersScheduleState::isContentEnabled { binding.content.isEnabled = it }
        }
        // State goes to the watcher, and one-off effects go to handleSideEffect.
        viewModel.observe(
            viewLifecycleOwner,
            modelWatcher::invoke,
            ::handleSideEffect
        )
    }

    /**
     * Returns false, unlike the map screen, which returns true.
     */
    override fun shouldHandleBack(): Boolean = false

    private fun handleSideEffect(effect: OrdersScheduleEffect) {
        when (effect) {
            is OrdersScheduleEffect.ShowFieldNotSelectedDialog ->
                showFieldNotSelectedDialog(effect.fieldNameRes)
        }
    }

    /**
     * The title is the missing field's name resource; the button's empty handler still closes the
     * dialog because AlertDialog dismisses on button clicks.
     */
    private fun showFieldNotSelectedDialog(@StringRes nameRes: Int) {
        MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(nameRes)
            setMessage(R.string.orders_schedule_field_not_selected_dialog_message)
            setPositiveButton(R.string.orders_schedule_field_not_selected_dialog_button) { _, _ ->

            }
        }.show()
    }
}
