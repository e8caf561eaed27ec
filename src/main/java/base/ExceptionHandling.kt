package base

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import cards.baranka.R

/** The shared handling of a failed load: the reason (the exception's own when none is given) and a retry. */
fun Fragment.onExceptionHandle(exception: Throwable, message: String?, retry: () -> Unit) {
    AlertDialog.Builder(requireContext())
        .setMessage(message ?: exception.toString())
        .setPositiveButton(R.string.retry_wallet2) { dialog, _ ->
            dialog.dismiss()
            retry()
        }
        .show()
}
