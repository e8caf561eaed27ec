/*
 * Screen for editing a TIN, binding a text input and a save button to TinEditingViewModel through
 * Orbit. onViewCreated wires the views first, then builds modelWatcher, and only then starts
 * observing, so the lateinit watcher exists before the first state arrives. Typed text goes from
 * TinTextWatcher to onValueChanged, which writes tin into state. State changes come back to set
 * the input's enabled and loading flags and its text, and ShowToast effects show a short toast.
 */
package ru.selvotec.feature_profile_impl.tin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import extensions.setAction
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.core.presentation.model.LoadingState
import ru.selvotec.core_domain.model.ApiErrorModel
import ru.selvotec.feature_profile_impl.databinding.FragmentTinEditingBinding

class TinEditingFragment :
    ComposeToolbarFragment<TinEditingState, TinEditingEffect, TinEditingViewModel>(R.layout.fragment_tin_editing) {

    override val viewModel: TinEditingViewModel by viewModels()

    override fun isBottomNavVisible() = false

    private val binding by viewBinding(FragmentTinEditingBinding::bind)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        with(binding) {
            // Lets field validation errors find this input layout
            tilTinEditing.tag = ApiErrorModel.ValidationErrorFieldModel.Name.TIN.key
            btnTinEditingSave.setAction { }
            etTinEditingInput.addTextChangedListener(TinTextWatcher())
            tbTinEditing.setNavigationOnClickListener {
                onBack()
            }


        }

        modelWatcher = v3.b(
            arrayListOf(
                v3.b.b(TinEditingState::loadingState, { loadingState: LoadingState ->
                    val isBusy = loadingState != LoadingState.NONE
                    // Any loading state other than NONE disables the input and shows loading on
                    // the save button.
                    binding.etTinEditingInput.isEnabled = !isBusy
                    binding.btnTinEditingSave.isLoading = isBusy
                }, v3.a.b),
                v3.b.b(TinEditingState::tin, { tin: String ->
                    if (binding.etTinEditingInput.text.toString() != tin) {
                        // This runs only when the field differs from state. setText fires
                        // TinTextWatcher again, which would send the value back to the view model,
                        // and it moves the cursor.
                        binding.etTinEditingInput.setText(tin)
                    }
                }, v3.a.b),
            ),
            hashMapOf(),
        )
        // Tied to viewLifecycleOwner, so state and effect delivery follows the view's lifecycle
        // rather than the fragment's.
        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect,
        )
    }

    /**
     * Assigned in onViewCreated before observe starts. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var modelWatcher: v3.b<TinEditingState>

    private fun handleSideEffect(effect: TinEditingEffect) {
        // Every other effect type is ignored.
        if (effect is TinEditingEffect.ShowToast) {
            Toast.makeText(requireContext(), effect.text, Toast.LENGTH_SHORT).show()
        }
    }

    private inner class TinTextWatcher : TextWatcher {

        /**
         * Reads the whole field text rather than s. Every edit, including a programmatic setText,
         * sends the full current value.
         */
        override fun afterTextChanged(s: Editable?) = viewModel.onValueChanged(
            binding.etTinEditingInput.text.toString()
        )

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int,
        ) = Unit

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int,
        ) = Unit
    }

}
