/*
 * Shows a screen with bottom navigation hidden. It forwards its two button clicks to
 * SelfEmploymentViewModel and passes the view model's finish, state, submit and progress streams
 * to shared observers.
 */
package ru.selvotec.features.selfemploymentconfirmation.presentation

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import ext.setOnClickAction

import ru.selvotec.databinding.FragmentSelfEmploymentBinding

import ui.BaseFragment
import ui.FinishEventObserver
import ui.ProgressEventObserver
import ui.SubmitEventObserver
import ui.ViewStateObserver

class SelfEmploymentFragment : BaseFragment(R.layout.fragment_self_employment) {

    override val viewModel: SelfEmploymentViewModel by viewModels()

    private val viewBinding by viewBinding(FragmentSelfEmploymentBinding::bind)

    override fun isBottomNavVisible(): Boolean = false

    /**
     * Click handlers and observers are attached only after super.onViewCreated has run, and each
     * observer receives this fragment to act on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.run {
            // Method references hand the clicks straight to the view model, so no click logic
            // lives in the fragment.
            btnAction.setOnClickAction(viewModel::onActionButtonClick)
            btnChangeStatus.setOnClickAction(viewModel::onStatusChangedClick)
        }

        observeEvent(viewModel.finishEvent, FinishEventObserver(this))
        observeState(viewModel.viewState, ViewStateObserver(this))
        observeEvent(viewModel.submitEvent, SubmitEventObserver(this))
        observeEvent(viewModel.progressEvent, ProgressEventObserver(this))
    }
}
