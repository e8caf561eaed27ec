/*
 * Shows an email-editing screen whose text field, error label and progress overlay mirror
 * EmailEditingState from the view model, while edits, save clicks and toolbar back presses go to
 * the view model or navigation. Each ModelWatcher.Watcher pairs a selector for one state field
 * with a callback that updates one view. The ModelWatcher built from them receives every state
 * emission, and side effects go to handleSideEffect.
 */
package ru.selvotec.feature_profile_impl.email

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import org.orbitmvi.orbit.viewmodel.observe
import profile.BaseOrbitFragment
import profile.EmailEditingState
import ru.selvotec.feature_profile_impl.databinding.FragmentEmailEditingBinding
import views.bindClick
import watcher.ModelWatcher
import watcher.ValueDiff

internal class EmailEditingFragment :
    BaseOrbitFragment(R.layout.fragment_email_editing) {

    override val viewModel: EmailEditingViewModel by viewModels()
    private val binding by viewBinding(FragmentEmailEditingBinding::bind)

    /**
     * Assigned in onViewCreated before observe starts, because the state callback passed to
     * observe reads it.
     */
    private lateinit var modelWatcher: ModelWatcher<EmailEditingState>

    override val isBottomNavVisible: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tbEmailEditing.setNavigationOnClickListener { navigateBack() }
        // Every keystroke sends the full current text to the view model, so the state's email
        // follows the field.
        binding.etEmailEditing.doAfterTextChanged {
            viewModel.onEmailChanged(it.toString())
        }

        binding.btnEmailEditingSave.bindClick(viewModel::onSaveClicked)

        val watchers = ArrayList<ModelWatcher.Watcher<EmailEditingState, *>>()
        val watcherMap = HashMap<Any, Any>()
        watchers.add(
            ModelWatcher.Watcher(
                { state: EmailEditingState -> state.email },
                { email: String ->
                    if (binding.etEmailEditing.text?.toString() != email) {
                        binding.etEmailEditing.setText(email)
                    }
                },
                ValueDiff
            )
        )
        watchers.add(
            ModelWatcher.Watcher(
                { state: EmailEditingState -> state.error },
                { error: String -> binding.tilEmailEditing.error = error.ifEmpty { null } },
                ValueDiff
            )
        )
        watchers.add(
            ModelWatcher.Watcher(
                { state: EmailEditingState -> state.isLoading },
                { isLoading: Boolean -> binding.layoutEmailEditingProgress.root.isVisible = isLoading },
                ValueDiff
            )
        )
        modelWatcher = ModelWatcher(watchers, watcherMap)

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and the fragment
        // is never touched after that.
        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect
        )
    }
}
