/*
 * Hosts a vacation rescheduling screen whose view model is created for the vacation id taken from
 * the fragment arguments. The submit button and both date fields are bound to click handlers. Each
 * emitted RequisiteCreationState goes through a ModelWatcher that calls separate actions for
 * dates, submit, error, progress and loading. The only side effect, Rescheduled, publishes a
 * fragment result and leaves the screen.
 */
package ru.selvotec.feature_vacations.vacations.presentation.rescheduling.ui

import android.os.Bundle
import android.view.View

import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import clicks.bind

import common.LambdaViewModelFactory as FactoryWrapper

import com.badoo.mvicore.ModelWatcher

import mvi.BaseMviFragment
import mvi.DateFromChange
import mvi.DateFromClick
import mvi.DateToChange
import mvi.DateToClick
import mvi.ErrorAction
import mvi.LoadingAction
import mvi.ProgressAction
import mvi.SubmitAction
import mvi.SubmitClick

import navigation.NavigationClickListener

import observing.observe

import ru.selvotec.feature_vacations.vacations.presentation.rescheduling.mvi.VacationReschedulingEffect

import vacationbinding.FragmentVacationReschedulingBinding

import viewmodel.RequisiteCreationState
import viewmodel.RequisiteCreationViewModel

import javax.inject.Inject

class VacationReschedulingFragment: BaseMviFragment(R.layout.fragment_vacation_rescheduling) {

    @Inject
    internal lateinit var viewModelFactory: RequisiteCreationViewModel.Factory

    /**
     * The factory lambda runs only when the view model is first created, so the id is read once;
     * getString gives null when the argument is absent, and that null goes to create unchanged.
     */
    override val viewModel: RequisiteCreationViewModel by viewModels {
        val vacationId = requireArguments().getString("vacationId")
        FactoryWrapper { viewModelFactory.create(vacationId) }
    }

    private val viewBinding by viewBinding(FragmentVacationReschedulingBinding::bind)

    private lateinit var modelWatcher: ModelWatcher<RequisiteCreationState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.toolbar.setNavigationOnClickListener(NavigationClickListener(5, this))

        viewBinding.btnVacationRescheduling.bind(SubmitClick(this))
        viewBinding.etVacationReschedulingDateFrom.bind(DateFromClick(this))
        viewBinding.etVacationReschedulingDateTo.bind(DateToClick(this))

        // By default mvicore's ModelWatcher calls each action only when its watched property
        // differs from the value seen in the previous state.
        modelWatcher = ModelWatcher.Builder<RequisiteCreationState>().apply {
            watch(RequisiteCreationState::dateFrom, DateFromChange(this@VacationReschedulingFragment))
            watch(RequisiteCreationState::dateTo, DateToChange(this@VacationReschedulingFragment))
            watch(RequisiteCreationState::submit, SubmitAction(this@VacationReschedulingFragment))
            watch(RequisiteCreationState::error, ErrorAction(this@VacationReschedulingFragment))
            watch(RequisiteCreationState::progress, ProgressAction(this@VacationReschedulingFragment))
            watch(RequisiteCreationState::loading, LoadingAction(this@VacationReschedulingFragment))
        }.build()

        // The watcher is rebuilt on every view creation and tied to viewLifecycleOwner, so a
        // recreated view gets fresh diffing.
        viewModel.observe(viewLifecycleOwner, modelWatcher::invoke, sideEffectConsumer = ::handleSideEffect)
    }

    /**
     * The result carries an empty Bundle, so only its arrival under vacationsMenuRequestKey
     * signals the reschedule to a listener on that key.
     */
    private fun handleSideEffect(effect: VacationReschedulingEffect) = when (effect) {
        VacationReschedulingEffect.Rescheduled -> {
            setFragmentResult("vacationsMenuRequestKey", Bundle.EMPTY)
            findNavController().navigateUp()
        }
    }
}
