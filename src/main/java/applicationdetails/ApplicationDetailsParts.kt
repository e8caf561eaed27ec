/*
 * Applies the application details sheet's state to its views and turns the sheet's taps into
 * calls. Each selector takes one slice of ApplicationDetailsState, and its renderer writes that
 * slice to the fragment's binding. The click listeners forward to the sheet's
 * RequisiteCreationViewModel or close a dialog.
 */
package applicationdetails

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.view.isVisible
import cards.baranka.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.selvotec.feature_applications_api.domain.model.ReceiptModel
import ru.selvotec.feature_applications_impl.presentation.details.ApplicationDetailsDialogFragment
import ru.selvotec.feature_applications_impl.presentation.details.CancelReason
import ru.selvotec.feature_applications_impl.presentation.details.RequisiteCreationViewModel

/**
 * The details sheet's state: the receipt as it is now, whether a request runs, whether the last one failed; whether
 * the linked order's details load (wallet2's sheet).
 */
data class ApplicationDetailsState(val receipt: ReceiptModel?, val isLoading: Boolean = false, val error: Boolean = false,
    val isLinkedInfoLoading: Boolean = false)

/** The sheet's ViewModel, made when its view was. */
private val ApplicationDetailsDialogFragment.model
    get() = androidx.lifecycle.ViewModelProvider(this)[RequisiteCreationViewModel::class.java]

/**
 * Pairs the receipt with the error flag so ContentRenderer gets both in one value.
 */
object ContentSelector : (ApplicationDetailsState) -> Pair<ReceiptModel?, Boolean> {
    override fun invoke(state: ApplicationDetailsState) = state.receipt to state.error
}

/** The receipt's row and its annul button while the receipt is active; a failed request is said. */
class ContentRenderer(private val fragment: ApplicationDetailsDialogFragment) : (Pair<ReceiptModel?, Boolean>) -> Unit {
    /**
     * Takes the pair ContentSelector produces.
     */
    override fun invoke(content: Pair<ReceiptModel?, Boolean>) {
        val (receipt, error) = content
        // A null receipt hides the receipt row and the annul button, and still sets the status
        // text to the annulled string.
        fragment.binding.layoutApplicationDetailsReceipt.root.isVisible = receipt != null
        // Only an active receipt can be annulled. isActive false gives a visible row with the
        // annulled text and no button.
        fragment.binding.btnApplicationDetailsAnnulReceipt.isVisible = receipt?.isActive == true
        fragment.binding.layoutApplicationDetailsReceipt.tvReceiptStatus.setText(
            if (receipt?.isActive == true) R.string.application_details_receipt_active else R.string.application_details_receipt_annulled
        )
        // A toast appears on every call with error true, so rendering the same failed state again
        // shows it again.
        if (error) Toast.makeText(fragment.requireContext(), R.string.application_details_error, Toast.LENGTH_SHORT).show()
    }
}

object LoadingSelector : (ApplicationDetailsState) -> Boolean {
    /**
     * The loading flag alone, for LoadingRenderer.
     */
    override fun invoke(state: ApplicationDetailsState) = state.isLoading
}

class LoadingRenderer(private val fragment: ApplicationDetailsDialogFragment) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        fragment.binding.pbApplicationDetails.isVisible = loading
        // The annul button is disabled while a request runs, so a second annul cannot start until
        // it ends.
        fragment.binding.btnApplicationDetailsAnnulReceipt.isEnabled = !loading
    }
}

/** The sheet opens whole. */
class BottomSheetShowListener(private val dialog: BottomSheetDialog, @Suppress("UNUSED_PARAMETER") fragment: Any) :
    DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        // If the dialog has no bottom-sheet view, findViewById returns null and the sheet keeps
        // its default state.
        dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            // STATE_EXPANDED opens the sheet at full height instead of peeking.
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

class CloseClickListener(private val fragment: ApplicationDetailsDialogFragment) : View.OnClickListener {
    /**
     * Only dismisses the sheet. Nothing is sent to the ViewModel.
     */
    override fun onClick(view: View) = fragment.dismiss()
}

/** The receipt opens. */
class RootClickListener(private val fragment: ApplicationDetailsDialogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // model returns the fragment-scoped RequisiteCreationViewModel, so each tap reaches the
        // same instance.
        fragment.model.onReceiptClick()
    }
}

/** The reasons to annul the receipt are asked for. */
class AnnulReceiptClickListener(private val fragment: ApplicationDetailsDialogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.model.onAnnulReceiptClick()
    }
}

/** A reason chosen: the receipt is annulled with it. */
class ReasonClickListener(
    private val fragment: ApplicationDetailsDialogFragment,
    private val reason: CancelReason,
    private val dialog: DialogInterface,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The reasons dialog closes before the reason is forwarded.
        dialog.dismiss()
        fragment.model.onReasonClick(reason)
    }
}

/**
 * Closes the given dialog and does nothing else.
 */
class DismissClickListener(private val dialog: DialogInterface) : View.OnClickListener {
    override fun onClick(view: View) = dialog.dismiss()
}
