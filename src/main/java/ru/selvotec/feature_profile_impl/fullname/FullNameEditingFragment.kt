/*
 * Runs a screen with three name inputs, a save button and a toolbar back arrow, all wired in
 * onViewCreated. Text edits go out through watchers built with this fragment, and the save click
 * goes straight to the view model. State returns through a ModelWatcher that feeds four binders,
 * and side effects go to handleSideEffect. The watcher must exist before observe is called,
 * because observe's state callback invokes it.
 */
package ru.selvotec.feature_profile_impl.fullname

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import fullname.BaseOrbitFragment
import fullname.FirstNameBinder
import fullname.FirstNameProperty
import fullname.FirstNameWatcher
import fullname.FullNameEditingState
import fullname.LastNameBinder
import fullname.LastNameProperty
import fullname.LastNameWatcher
import fullname.LoadingBinder
import fullname.LoadingProperty
import fullname.MiddleNameBinder
import fullname.MiddleNameProperty
import fullname.MiddleNameWatcher

import modelwatcher.DefaultDiff
import com.badoo.mvicore.ModelWatcher

import org.orbitmvi.orbit.viewmodel.observe

import ru.selvotec.core_domain.model.ApiErrorModel

import ru.selvotec.feature_profile_impl.databinding.FragmentFullNameEditingBinding

import viewext.setOnClick

internal class FullNameEditingFragment : BaseOrbitFragment(R.layout.fragment_full_name_editing) {

    private val binding by viewBinding(FragmentFullNameEditingBinding::bind)
    override val viewModel: FullNameEditingViewModel by viewModels()

    /**
     * It is lateinit because it is only built in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var modelWatcher: ModelWatcher<FullNameEditingState>

    override fun isRootScreen(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // tags match the field names of validation errors
        binding.tilFullNameEditingFirstname.tag = ApiErrorModel.ValidationErrorFieldModel.Name.FIRST_NAME.value
        binding.tilFullNameEditingMiddlename.tag = ApiErrorModel.ValidationErrorFieldModel.Name.MIDDLE_NAME.value
        binding.tilFullNameEditingLastname.tag = ApiErrorModel.ValidationErrorFieldModel.Name.LAST_NAME.value

        binding.etFullNameEditingFirstname.addTextChangedListener(FirstNameWatcher(this))

        binding.etFullNameEditingMiddlename.addTextChangedListener(MiddleNameWatcher(this))

        binding.etFullNameEditingLastname.addTextChangedListener(LastNameWatcher(this))

        binding.btnFullNameEditingSave.setOnClick(viewModel::onSaveClicked)

        // The up arrow goes through the activity's back dispatcher, so registered back callbacks
        // run just as they do for the system back button.
        binding.tbFullNameEditing.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        // It is rebuilt on each onViewCreated, so the watcher and its binders belong to the
        // current view rather than one destroyed earlier.
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Item(FirstNameProperty, FirstNameBinder(this), DefaultDiff),
                ModelWatcher.Item(MiddleNameProperty, MiddleNameBinder(this), DefaultDiff),
                ModelWatcher.Item(LastNameProperty, LastNameBinder(this), DefaultDiff),
                ModelWatcher.Item(LoadingProperty, LoadingBinder(this), DefaultDiff),
            ),
            HashMap(),
        )

        // Collection is tied to viewLifecycleOwner, so state and side effects stop reaching this
        // view when its lifecycle ends.
        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect
        )
    }
}
