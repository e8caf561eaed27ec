/*
 * Shows order details in a rounded bottom sheet dialog with a sticky footer that is inflated when
 * the dialog is created and attached to the sheet's container once it is shown. At show time it
 * builds OrderDetailsCommon from the layout binding, the sheet's BottomSheetBehavior, the footer
 * binding and the view model, and hands it handleSideEffect so that effects are routed back here.
 * Those effects launch an intent sender, close the sheet, navigate to the work time sheet screen
 * with a bid id, or show a red in-app notification. Cancelling the dialog publishes an empty
 * fragment result under the request key from the arguments.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.details

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import bottomsheet.BaseBottomSheetDialogFragment
import bottomsheet.FragmentCloseAction
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import cards.baranka.R
import kotlinx.coroutines.launch
import navigation.navigateTo
import notification.InAppNotification
import ru.selvotec.feature_orders_impl.databinding.LayoutOrderDetailsBinding
import ru.selvotec.feature_orders_impl.databinding.StickyFooterBinding
import viewmodel.BaseOrbitViewModel
import viewmodel.BaseOrbitViewModelFactory

class OrderDetailsFragment : BaseBottomSheetDialogFragment(R.layout.layout_order_details) {

    /**
     * The result callback is empty, so the outcome of a sender launched from handleSideEffect is
     * not acted on here.
     */
    private val intentSenderLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {

        }

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        }

    private val binding by viewBinding(LayoutOrderDetailsBinding::bind)

    /**
     * The factory builds OrderDetailsViewModelHolder from this fragment, and the same instance is
     * passed to OrderDetailsCommon.
     */
    private val viewModelLazy = viewModels<OrderDetailsViewModel>(
        factoryProducer = {
            BaseOrbitViewModelFactory {
                OrderDetailsViewModelHolder(this)
            }
        }
    )

    override fun viewModel(): BaseOrbitViewModel = viewModelLazy.value

    /**
     * This is assigned only inside the show listener, so the Dismiss effect throws
     * UninitializedPropertyAccessException if it arrives before the dialog has been shown.
     */
    private lateinit var orderDetailsCommon: OrderDetailsCommon

    private var _stickyFooterBinding: StickyFooterBinding? = null

    override fun getTheme(): Int = R.style.ThemeOverlay_Jump_RoundedBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // The footer is inflated with attachToRoot false, so the decor view only supplies
            // layout params and the footer is added to the sheet container later.
            _stickyFooterBinding =
                StickyFooterBinding.inflate(
                    this@OrderDetailsFragment.layoutInflater,
                    window?.decorView as ViewGroup,
                    false
                )
            // The cast throws ClassCastException if the base class creates any dialog other than a
            // BottomSheetDialog.
            val bottomSheetDialog = this as BottomSheetDialog
            setOnShowListener {
                // Attaches the sticky footer to the bottom sheet container once the dialog is shown
                this@OrderDetailsFragment.lifecycleScope.launch {
                    // This lookup runs after show because the container is part of the dialog's
                    // own layout, and a missing container fails fast with IllegalStateException.
                    val container = bottomSheetDialog.findViewById<FrameLayout>(R.id.container)
                        ?: error("bottomSheetContainer must exist")
                    val stickyFooterBinding = _stickyFooterBinding ?: error("_stickyFooterBinding can not be null")
                    container.addView(stickyFooterBinding.root)
                    // The parent of the layout root is the sheet view that carries the behavior,
                    // and from() throws if that parent has no BottomSheetBehavior.
                    val bottomSheetBehavior =
                        BottomSheetBehavior.from(binding.root.parent as ViewGroup)
                    orderDetailsCommon = OrderDetailsCommon(
                        fragment = this@OrderDetailsFragment,
                        bottomSheetBehavior = bottomSheetBehavior,
                        binding = binding,
                        stickyFooterBinding = _stickyFooterBinding ?: error("_stickyFooterBinding can not be null"),
                        viewModel = viewModelLazy.value,
                        handleViewEffect = ::handleSideEffect
                    )
                }
            }
        }

    /**
     * A missing requestKey argument throws IllegalArgumentException, and the empty bundle tells
     * the listener that the sheet was cancelled without a result.
     */
    override fun onCancel(dialog: DialogInterface) {
        val dialogRequestKey =
            requireNotNull(requireArguments().getString("requestKey")) { "requestKey must exist" }
        setFragmentResult(dialogRequestKey, Bundle.EMPTY)
    }

    private fun handleSideEffect(sideEffect: OrderDetailsEffect) {
        when (sideEffect) {
            is OrderDetailsEffect.LaunchIntentSender -> {
                // The request wraps only the pending intent's sender, with no fill-in intent or
                // flags.
                val senderRequest =
                    IntentSenderRequest.Builder(
                        sideEffect.pendingIntent.intentSender
                    ).build()
                intentSenderLauncher.launch(senderRequest)
            }
            is OrderDetailsEffect.Dismiss -> orderDetailsCommon.close(FragmentCloseAction(this))
            is OrderDetailsEffect.NavigateToWorkTimeSheet -> navController
                .navigateTo(
                    R.id.action_orderDetailsFragment_to_workTimeSheetVerificationFragment,
                    bundleOf(
                        "bidId" to sideEffect.bidId
                    )
                )
            is OrderDetailsEffect.LocationProviderNotFound -> {
                // The notification uses the coral red background with white text and stays for
                // 4000 ms.
                val activity = requireActivity()
                val message = getString(
                    R.string.core_location_provider_not_found
                )
                InAppNotification.Builder(activity).apply {
                    params.message = message
                    params.backgroundColor = R.color.coralRed
                    params.textColor = R.color.white
                    params.duration = 4000L
                }.show()
            }
        }
    }
}
