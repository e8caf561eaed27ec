/*
 * Edits a person's first, middle and last name. Each text edit goes to the view model, and each
 * FullNameEditingState it publishes goes through a ModelWatcher that updates the fields and the
 * save button. A Close effect pops the back stack. The watcher must be built before observeState
 * is called.
 */
package ru.zalsavel.feature_profile_impl.fullname

import android.os.Bundle
import android.view.View

import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels

import mvi.MviFragment
import by.kirich1409.viewbindingdelegate.viewBinding

import ru.zalsavel.core_domain.model.ApiErrorModel.ValidationErrorFieldModel.Name
import ru.zalsavel.feature_profile_impl.databinding.FragmentFullNameEditingBinding

import mvi.route as observeState

import ui.clicks

import com.badoo.mvicore.ByValueDiff as EqualityDiff
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher

class FullNameEditingFragment : MviFragment<FullNameEditingViewModel>(cards.baranka.R.layout.fragment_full_name_editing_wallet2) {

    private lateinit var modelWatcher: ModelWatcher<FullNameEditingState>
    override val viewModel: FullNameEditingViewModel by viewModels()
    private val binding by viewBinding(FragmentFullNameEditingBinding::bind)

    /**
     * Returning false tells the base fragment not to hide the bottom bar while this screen is
     * open.
     */
    override fun shouldHideBottomBar(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Tags let validation errors from the API be matched to their input fields
            tilFirstName.tag = Name.FIRST_NAME.value
            tilMiddleName.tag = Name.MIDDLE_NAME.value
            tilLastName.tag = Name.LAST_NAME.value
            // A null Editable becomes an empty string, so the view model always receives text,
            // including text that the watchers below put in.
            etFirstName.doAfterTextChanged { viewModel.onFirstNameChanged(it?.toString().orEmpty()) }
            etMiddleName.doAfterTextChanged { viewModel.onMiddleNameChanged(it?.toString().orEmpty()) }
            etLastName.doAfterTextChanged { viewModel.onLastNameChanged(it?.toString().orEmpty()) }
            btnSave.clicks(viewModel::onSaveClicked)
            toolbar.setNavigationOnClickListener { viewModel.handleBackClick() }
        }
        // There is one watcher per state field. With ByValueDiff each callback runs on the first
        // state and after that only when its field changes by equals, so unrelated updates leave
        // the views alone.
        val watchers = ArrayList<Watcher<FullNameEditingState, *>>()
        // The map stays empty, and the view updates come from the watcher list.
        val watcherMap = HashMap<Any, Any>()
        watchers.add(
            Watcher(FullNameEditingState::firstName, { firstName: String ->
                // Only overwrite the field when the text differs, so typing keeps the cursor position
                if (binding.etFirstName.text.toString() != firstName) {
                    binding.etFirstName.setText(firstName)
                }
            }, EqualityDiff)
        )
        watchers.add(
            Watcher(FullNameEditingState::middleName, { middleName: String ->
                if (binding.etMiddleName.text.toString() != middleName) {
                    binding.etMiddleName.setText(middleName)
                }
            }, EqualityDiff)
        )
        watchers.add(
            Watcher(FullNameEditingState::lastName, { lastName: String ->
                if (binding.etLastName.text.toString() != lastName) {
                    binding.etLastName.setText(lastName)
                }
            }, EqualityDiff)
        )
        // The save button follows the isEnabled value that the view model computes, so the
        // fragment keeps no validation rules of its own.
        watchers.add(
            Watcher(FullNameEditingState::isEnabled, { isEnabled: Boolean ->
                binding.btnSave.isEnabled = isEnabled
            }, EqualityDiff)
        )
        modelWatcher = ModelWatcher(watchers, watcherMap)
        // modelWatcher::invoke is a bound reference, so the lateinit property is read right here;
        // assigning it on the line above avoids an uninitialized-property exception.
        viewModel.observeState(viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)
    }

    /**
     * Close is the only effect handled, and any other effect is ignored.
     */
    private fun handleSideEffect(effect: FullNameEditingEffect) {
        if (effect is FullNameEditingEffect.Close) {
            navController.popBackStack()
        }
    }
}
