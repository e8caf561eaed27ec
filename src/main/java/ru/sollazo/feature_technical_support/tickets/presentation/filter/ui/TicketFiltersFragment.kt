/*
 * Runs the ticket filter screen: a list with a date-range row and a closed-tickets switch, plus
 * apply and reset buttons, each of which forwards the user action to TicketFiltersViewModel. Each
 * emitted state is turned into list items and a save-available flag. A ModelWatcher passes these
 * to the adapter and the apply button. The view model answers with effects. One opens a Material
 * date range picker whose confirmed selection goes back to the view model. The other posts the
 * chosen filters as a fragment result and navigates back.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.filter.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.util.Pair as AndroidPair
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R as UiKitR
import com.google.android.material.datepicker.MaterialDatePicker
import base.DiffItemCallback
import ru.selvotec.core.presentation.ViewModelFactory
import decorations.DividerDecoration
import delegates.ClosedTicketsDelegate
import delegates.DateRangeDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter as DelegationAdapter
import utils.toFormattedString as formatDate
import clicks.setSafeClickListener as setOnSafeClick
import utils.toLocalDate
import filteritems.ClosedTicketsItem
import filteritems.DateRangeItem
import javax.inject.Inject
import diff.DiffItem
import observing.observeStateAndEffects
import ru.sollazo.feature_technical_support.databinding.FragmentTechnicalSupportWithButtonsBinding
import ru.sollazo.feature_technical_support.tickets.presentation.filter.mvi.TicketFiltersEffect
import ru.sollazo.feature_technical_support.tickets.presentation.filter.mvi.TicketFiltersViewModel
import ru.selvotec.core.data.DateConversion
import ru.selvotec.core_utils.StringResource
import technicalsupport.BaseTechnicalSupportFragment
import technicalsupport.ModelState
import modelwatcher.ByValue as DefaultDiff
import com.badoo.mvicore.ModelWatcher

class TicketFiltersFragment : BaseTechnicalSupportFragment(UiKitR.layout.fragment_technical_support_with_buttons) {

  private val binding by viewBinding(FragmentTechnicalSupportWithButtonsBinding::bind)

  /**
   * Created in onViewCreated before state observation starts, so update is never called on an
   * uninitialised watcher.
   */
  private lateinit var modelWatcher: ModelWatcher<ModelState>

  @Inject
  lateinit var viewModelFactory: TicketFiltersViewModel.Factory

  override val showsBottomBar: Boolean = false

  override val viewModel: TicketFiltersViewModel by viewModels {
    ViewModelFactory { viewModelFactory.create() }
  }

  /**
   * Built once per fragment instance, so it outlives each view; onDestroyView detaches it from the
   * RecyclerView.
   */
  private val adapter = DelegationAdapter<DiffItem>(
    DiffItemCallback,
    DateRangeDelegate { viewModel.onDateRangeClick() },
    ClosedTicketsDelegate { isChecked -> viewModel.onShowClosedTicketsChanged(isChecked) },
  )

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The items watcher and the save-flag watcher each run their callback only when the
    // DefaultDiff strategy reports a change, and the empty map adds no further watchers.
    modelWatcher = ModelWatcher(
      arrayListOf(
        ModelWatcher.Watcher(ModelState::items, { items -> adapter.items = items }, DefaultDiff),
        ModelWatcher.Watcher(
          ModelState::isSaveAvailable,
          { isSaveAvailable -> binding.btnTechnicalSupportPositive.isEnabled = isSaveAvailable },
          DefaultDiff
        ),
      ),
      hashMapOf(),
    )

    binding.apply {

      toolbar.apply {
        title = requireContext().getString(UiKitR.string.ticket_filters_title)
        setNavigationOnClickListener { navigator().back() }
      }

      btnTechnicalSupportPositive.apply {
        text = requireContext().getString(UiKitR.string.ticket_filters_apply_button_title)
        setOnSafeClick { viewModel.onApplyClick() }
      }

      resetButton.apply {
        text = requireContext().getString(UiKitR.string.ticket_filters_reset_button_title)
        setOnSafeClick { viewModel.onResetClick() }
      }

      recyclerView.apply {
        adapter = this@TicketFiltersFragment.adapter
        layoutManager = LinearLayoutManager(requireContext())
        // requireNotNull throws if the divider drawable cannot be loaded, and the decoration reads
        // the adapter's current items through getItems each time it is asked.
        addItemDecoration(
          DividerDecoration(
            requireNotNull(
              ContextCompat.getDrawable(
                requireContext(),
                UiKitR.drawable.divider_technical_support
              )
            ),
            this@TicketFiltersFragment.adapter::getItems,
            { _, _ -> true }
          )
        )
      }
    }

    observeStateAndEffects(viewModel, viewLifecycleOwner, { state ->
      val filters = state.filters
      // Date range is shown as "from - to" in the display date format
      val dateRange = filters.dateRange?.let { range ->
        val from = range.first.toLocalDate().formatDate(DateConversion.DISPLAY_DATE)
        // Both ends use the same display format, so the two strings become the format arguments of
        // ticket_filters_date_range; with no range set, DateRangeItem receives null.
        val to = range.second.toLocalDate().formatDate(DateConversion.DISPLAY_DATE)
        StringResource.IntResource(listOf(from, to), UiKitR.string.ticket_filters_date_range)
      }
      val items = listOf<DiffItem>(DateRangeItem(dateRange), ClosedTicketsItem(filters.showClosedTickets))
      // Saving is offered whenever the filters differ by equality from initialFilters, so turning
      // closed tickets on and then off again disables the apply button.
      modelWatcher.update(ModelState(items, filters != state.initialFilters))
    }, ::handleSideEffects)
  }

  override fun onDestroyView() {
    // The adapter belongs to the fragment, so it is detached here to keep the destroyed view from
    // staying attached to it.
    binding.recyclerView.adapter = null
    super.onDestroyView()
  }

  private fun handleSideEffects(effect: TicketFiltersEffect) {
    when (effect) {
      is TicketFiltersEffect.ShowDateRangePicker -> {
        val datePicker = MaterialDatePicker
          .Builder.dateRangePicker()
          .setSelection(effect.dateRange?.let { AndroidPair(it.first, it.second) })
          .setTheme(UiKitR.style.ThemeOverlay_Jump_MaterialCalendar)
          .build()

        datePicker.show(childFragmentManager, "DATE_RANGE_PICKER_TAG")
        // The confirmed selection is not shown here; it goes to the view model, whose next state
        // redraws the date row.
        datePicker.addOnPositiveButtonClickListener { selection ->
          viewModel.onDateRangeSelected(selection.first, selection.second)
        }
        datePicker.addOnNegativeButtonClickListener { datePicker.dismiss() }
      }
      is TicketFiltersEffect.ApplyFilters -> {
        // The result goes to the activity's fragment manager, with the same string used as the
        // result key and as the bundle entry, so a listener must register there under that key to
        // read the filters.
        requireActivity().supportFragmentManager.setFragmentResult(
          "FILTERS_RESULT_KEY",
          bundleOf("FILTERS_RESULT_KEY" to effect.filters)
        )
        navigator().back()
      }
    }
  }
}
