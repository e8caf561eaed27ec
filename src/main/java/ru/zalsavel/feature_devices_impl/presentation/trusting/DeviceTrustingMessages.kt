package ru.zalsavel.feature_devices_impl.presentation.trusting

import android.widget.Toast
import androidx.fragment.app.Fragment
import cards.baranka.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** A short refusal (no connection when the server said nothing). */
internal fun Fragment.showToast(text: String) =
    Toast.makeText(requireContext(), text.ifEmpty { getString(R.string.error_no_connection) }, Toast.LENGTH_LONG).show()

/** A refusal the user reads and closes. */
internal fun Fragment.showErrorDialog(text: String) {
    MaterialAlertDialogBuilder(requireContext()).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
}
