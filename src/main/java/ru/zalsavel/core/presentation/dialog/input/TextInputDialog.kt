/*
 * Asks the user for one line of text in a Material alert dialog and returns it to the caller as a
 * fragment result. Arguments are read in onCreate, except requestKey, which is read only when the
 * text is submitted.
 */
package ru.zalsavel.core.presentation.dialog.input

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import cards.baranka.R

import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import validation.TextValidator

import widget.TextInputView

class TextInputDialog : DialogFragment() {

    private var hint: String? = null
    private var validator: TextValidator? = null
    private lateinit var textInputLayout: TextInputView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hint = requireArguments().getString("hint")
        validator = BundleCompat.getParcelable(requireArguments(), "validator", TextValidator::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        textInputLayout = TextInputView(requireContext()).apply {
            setHint(this@TextInputDialog.hint ?: "")
        }
        val dialog = MaterialAlertDialogBuilder(requireContext(), 0)
            .setView(textInputLayout)
            .setNegativeButton(requireContext().getString(R.string.cancel)) { _, _ -> }
            .setPositiveButton(requireContext().getString(R.string.core_save), null)
            .create()
        // Buttons exist only once the dialog is shown; replacing the save button's listener here
        // keeps the dialog open when the text is rejected.
        dialog.setOnShowListener {
            val submitButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            submitButton.setOnClickListener {
                val text = textInputLayout.editText?.text?.toString() ?: ""
                // A missing validator accepts any text, because null != false is true.
                if (validator?.isValid(text) != false) {
                    submitResult(text)
                }
            }
        }
        return dialog
    }

    /**
     * Throws if requestKey is missing. Otherwise it sends the text under textResult and closes the
     * dialog through navigation, so the dialog must be shown as a navigation destination.
     */
    fun submitResult(text: String) {
        val requestKey = requireArguments().getString("requestKey")
            ?: throw IllegalStateException("REQUEST_ARG_KEY can't be null")
        val result = bundleOf("textResult" to text)
        parentFragmentManager.setFragmentResult(requestKey, result)
        findNavController(this).navigateUp()
    }


}
