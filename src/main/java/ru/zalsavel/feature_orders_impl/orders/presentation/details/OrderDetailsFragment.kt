/*
 * Shows order details in a bottom-sheet dialog whose view model comes from an injected factory.
 * The dialog opens fully expanded, and cancelling it sends an empty fragment result under the key
 * passed in the "requestKey" argument.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.details

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.b1_2
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import base.BaseBottomSheetFragment
import com.bumptech.glide.c_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import databinding.DialogDecorBinding
import j9.h_2
import orderdetails.OrderDetailsViewModel
import orderdetails.OrderDetailsViewModelFactory
import ru.zalsavel.feature_orders_impl.databinding.LayoutOrderDetailsBinding

internal class OrderDetailsFragment :
    BaseBottomSheetFragment(1) {
    lateinit var dialogBinding: DialogDecorBinding

    /**
     * This must be set before viewModel is first read, because the lazy delegate calls the factory
     * on first access.
     */
    lateinit var viewModelFactory: OrderDetailsViewModelFactory

    override val viewModel: OrderDetailsViewModel by viewModels { viewModelFactory }

    private val binding by c_2.f0(this, LayoutOrderDetailsBinding::bind)

    val firstResultLauncher = R({ }, b1_2(4))

    val secondResultLauncher = R({ }, b1_2(2))

    override fun getTheme(): Int {
        return cards.baranka.R.style.ThemeOverlay_Jump_RoundedBottomSheetDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Inflates the extra views straight into the dialog's decor view.
        dialogBinding = DialogDecorBinding.inflate(layoutInflater, dialog.window?.decorView as ViewGroup)
        val bottomSheetDialog = dialog as h_2
        // The listener waits until the dialog is shown, when the sheet view can be found, before
        // setting its state; if the sheet is not found, nothing is expanded.
        dialog.setOnShowListener {
            bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
        }
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        // A missing "requestKey" argument fails only when the user cancels, not when the fragment
        // is created.
        val requestKey = requireArguments().getString("requestKey")
            ?: throw IllegalArgumentException("requestKey must exist")
        // The result carries no data, so the listener under this key only learns that the dialog
        // was cancelled.
        setFragmentResult(requestKey, Bundle.EMPTY)
    }
}
