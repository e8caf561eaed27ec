/*
 * Wires an order's bottom sheet to its OrderDetailsViewModel. On construction it expands the
 * sheet, sends footer clicks to onActionClicked and subscribes render and the effect handler for
 * the fragment's view lifecycle, so it must be built after the fragment's view exists. render
 * copies each state into the detail rows and footer and raises an error banner once for each new
 * error. close reports to the caller under the "requestKey" argument and then runs the given close
 * action.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.details

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import bottomsheet.FragmentCloseAction
import cards.baranka.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import notification.InAppNotification
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.feature_orders_impl.databinding.LayoutOrderDetailsBinding
import ru.selvotec.feature_orders_impl.databinding.StickyFooterBinding

/** Binds the order's sheet to its view model: the order's rows, the response button in the footer, the effects. */
class OrderDetailsCommon(
    private val fragment: OrderDetailsFragment,
    bottomSheetBehavior: BottomSheetBehavior<*>,
    private val binding: LayoutOrderDetailsBinding,
    private val stickyFooterBinding: StickyFooterBinding,
    private val viewModel: OrderDetailsViewModel,
    handleViewEffect: (OrderDetailsEffect) -> Unit,
) {
    /**
     * The error render last saw. It makes the banner appear once per error rather than on every
     * state emission. For example, a failure with text "X" shows a banner, and a later emission
     * still holding "X" shows nothing. If respond first clears the error to null and then fails
     * again with "X", a new banner appears.
     */
    private var shownError: String? = null

    init {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        stickyFooterBinding.btnOrderDetailsAction.setOnClickListener { viewModel.onActionClicked() }
        // The subscription is tied to the fragment's view lifecycle, so it stops when the view is
        // destroyed. viewLifecycleOwner throws if the view does not exist yet.
        viewModel.observe(fragment.viewLifecycleOwner, state = ::render, sideEffect = handleViewEffect)
    }

    private fun render(state: OrderDetailsState) {
        binding.tvOrderDetailsProfession.text = state.profession
        binding.tvOrderDetailsStatus.text = state.status
        binding.tvOrderDetailsStatus.isVisible = state.status.isNotEmpty()
        binding.tvOrderDetailsTime.text = state.time
        binding.tvOrderDetailsAddress.text = state.address
        binding.tvOrderDetailsCost.text = state.cost
        binding.tvOrderDetailsRequirements.text = state.requirements
        binding.tvOrderDetailsRequirements.isVisible = state.requirements.isNotEmpty()
        // The footer shows only when a response or a work time sheet photo is possible; otherwise
        // the sheet has no action.
        stickyFooterBinding.root.isVisible = state.canRespond || state.canVerifyWorkTimeSheet
        // The photo label wins when both flags hold, matching onActionClicked, which sends a bid
        // waiting for its photo to the work time sheet before trying to respond.
        stickyFooterBinding.btnOrderDetailsAction.setText(
            if (state.canVerifyWorkTimeSheet) R.string.order_details_work_time_sheet else R.string.order_details_respond
        )
        // Disabled while a request is in flight, together with respond's isSending check, so a
        // second tap cannot start a second bid.
        stickyFooterBinding.btnOrderDetailsAction.isEnabled = !state.isSending
        // A null error clears nothing on screen; only a non-null error that differs from the last
        // one seen raises a banner.
        if (state.error != null && state.error != shownError) {
            InAppNotification.Builder(fragment.requireActivity()).apply {
                // Failures other than a validation failure arrive as an empty string, which falls
                // back to the generic error text.
                params.message = state.error.ifEmpty { fragment.getString(R.string.order_details_error) }
                params.backgroundColor = R.color.coralRed
                params.textColor = R.color.white
            }.show()
        }
        shownError = state.error
    }

    /** The caller hears of the close under the key it passed ("requestKey"), then the sheet closes. */
    fun close(action: FragmentCloseAction) {
        // requireArguments throws if the fragment has no arguments at all. Without a "requestKey"
        // no result is sent, but the action below still closes the sheet.
        fragment.requireArguments().getString("requestKey")?.let { fragment.setFragmentResult(it, Bundle.EMPTY) }
        action()
    }
}
