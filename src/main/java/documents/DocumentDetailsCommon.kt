package documents

import android.content.Intent
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import cards.baranka.R
import config.AppConfig
import ru.selvotec.feature_documents_api.acts.domain.model.ActModel
import ru.selvotec.feature_documents_api.domain.model.SignDocument

/** What the documents' and acts' details screens ([fragment]) share: their dialogs, closing, sharing the document. */
class DocumentDetailsCommon(private val fragment: Fragment) {

    /** A failed signing: says so, and [documentErrorAction] tries again. */
    fun showErrorDialog(@StringRes requestTitleStringResId: Int, @StringRes requestMessageStringResId: Int, documentErrorAction: () -> Unit) =
        showDialog(requestTitleStringResId, requestMessageStringResId, documentErrorAction)

    /** A dialog with a title and a message whose "Try again" runs [action]. */
    fun showDialog(@StringRes title: Int, @StringRes message: Int, action: () -> Unit) {
        AlertDialog.Builder(fragment.requireContext()).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.document_details_try_again) { _, _ -> action() }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /** The document could not be loaded: [target]'s reload ([onReload]) is offered. */
    fun showAlertDialog(target: Fragment, onReload: () -> Unit) {
        AlertDialog.Builder(target.requireContext()).setMessage(R.string.document_details_load_error)
            .setPositiveButton(R.string.document_details_reload) { _, _ -> onReload() }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /** Something went wrong on [target]: said, and closing the dialog runs [onClose]. */
    fun showError(target: Fragment, onClose: () -> Unit) {
        AlertDialog.Builder(target.requireContext()).setMessage(R.string.error_server)
            .setPositiveButton(android.R.string.ok) { _, _ -> onClose() }.show()
    }

    fun close() {
        fragment.findNavController().navigateUp()
    }

    /** The screen's document (its file's address) goes to the device's share sheet. */
    fun shareDocument() {
        val arguments = fragment.arguments
        val id = arguments?.getParcelable<ActModel>("act")?.actDocumentId ?: arguments?.getParcelable<SignDocument>("document")?.id ?: return
        val text = "${AppConfig.BASE_URL.trimEnd('/')}/api/v1/documents/$id/file"
        fragment.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
    }
}
