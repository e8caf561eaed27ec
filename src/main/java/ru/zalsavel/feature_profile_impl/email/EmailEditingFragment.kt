/*
 * Screen for editing an email address, wired to EmailEditingViewModel in a one-way loop. Text
 * input and the OK button are forwarded to the view model, which emits state and one-off effects.
 * Each state passes through a ModelWatcher, whose watchers push only the fields that changed into
 * the views. The Close effect navigates back. The watcher is rebuilt in every onViewCreated, so it
 * is tied to the current view.
 */
package ru.zalsavel.feature_profile_impl.email

import android.os.Bundle
import android.view.View

import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels

import base.BaseFragment

import by.kirich1409.viewbindingdelegate.viewBinding
import navigation.navigateBack

import databinding.FragmentEmailEditingBinding

import editing.EmailEditingViewModel

import mvi.onEach

import androidx.lifecycle.ViewModel as BaseViewModel

import ui.clicks as setClickListener

import com.badoo.mvicore.ByValueDiff as DefaultDiff
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher

class EmailEditingFragment : BaseFragment<EmailEditingViewModel>(cards.baranka.R.layout.fragment_email_editing_wallet2) {
    /**
     * lateinit: this is assigned only in onViewCreated, so reading it before then throws.
     */
    private lateinit var modelWatcher: ModelWatcher<EmailEditingState>
    override val viewModel: EmailEditingViewModel by viewModels()
    private val binding: FragmentEmailEditingBinding by viewBinding(FragmentEmailEditingBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener { navigateBack() }
            // Every text change is sent to the view model, including changes caused by the setText
            // call in the email watcher below.
            email.addTextChangedListener(
                afterTextChanged = { editable ->
                    viewModel.onEmailChange(editable.toString())
                }
            )
            btnOk.setClickListener { viewModel.onSaveClicked() }
        }
        // Each watcher pushes one state field to the views when it changes
        val watchers = ArrayList<Watcher<EmailEditingState, *>>()
        // Compares the text before calling setText, so a state that echoes the user's own typing
        // neither resets the text and cursor nor loops back through the text listener.
        watchers.add(Watcher(EmailEditingState::email, { email: String ->
            if (binding.email.text.toString() != email) binding.email.setText(email)
        }, DefaultDiff))
        watchers.add(Watcher(EmailEditingState::isSaveEnabled, { isEnabled: Boolean ->
            binding.btnOk.isEnabled = isEnabled
        }, DefaultDiff))
        // A null error clears the field's error indicator.
        watchers.add(Watcher(EmailEditingState::error, { error: String? ->
            binding.email.error = error
        }, DefaultDiff))
        modelWatcher = ModelWatcher(watchers, HashMap())
        viewModel.onEach(viewLifecycleOwner, withState = modelWatcher::invoke, withEffect = ::handleSideEffect)
    }

    /**
     * Only Close is handled; any other effect is ignored.
     */
    private fun handleSideEffect(effect: EmailEditingEffect) {
        if (effect is EmailEditingEffect.Close) {
            navigateBack()
        }
    }

    val shouldHideBottomBar: Boolean get() = false

    /**
     * Exposes the same viewModel instance under the androidx ViewModel type.
     */
    val baseViewModel: BaseViewModel get() = viewModel
}
