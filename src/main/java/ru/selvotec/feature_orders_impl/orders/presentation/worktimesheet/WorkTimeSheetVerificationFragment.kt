/*
 * Shows a camera preview that lets the user toggle the flashlight, take a photo, retake it and
 * send it. The result is then handed back to the calling screen. Button clicks go straight to a
 * view model built for one bidId. Model states come back through a ModelWatcher. It updates the
 * preview image, the flashlight button and the send button only when the value it watches changes.
 * Side effects show an error snackbar or deliver a fragment result and close the screen, and the
 * camera starts on every resume.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.worktimesheet

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import camera.CameraController
import cards.baranka.R
import extensions.setOnSingleClickListener as setSafeOnClickListener
import javax.inject.Inject
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ByValueDiff as ValueDiff
import mvi.subscribe as observe
import base.BaseOrbitFragment as BaseFragment
import presentation.WorkTimeSheetVerificationModel
import ru.selvotec.core_utils.resolveString
import ru.selvotec.feature_orders_impl.databinding.FragmentWorkTimeSheetVerificationBinding
import snackbar.showSnackbar
import viewmodel.OrbitViewModelFactory as ViewModelFactory

class WorkTimeSheetVerificationFragment : BaseFragment(R.layout.fragment_work_time_sheet_verification) {

    @Inject
    lateinit var viewModelFactory: WorkTimeSheetVerificationViewModel.Factory

    override val bottomBarVisible = false

    override val viewModel: WorkTimeSheetVerificationViewModel by viewModels {
        // The lambda runs only when viewModel is first accessed, so arguments are read then; a
        // missing bidId throws IllegalStateException instead of building a view model without an
        // id.
        val bidId = requireArguments().getString("bidId") ?: error("bidId can not be null")
        ViewModelFactory { viewModelFactory.create(bidId) }
    }

    private val viewBinding by viewBinding(FragmentWorkTimeSheetVerificationBinding::bind)

    /**
     * Lazy because the preview view exists only after the view is created; it is first built in
     * onResume.
     */
    private val cameraController: CameraController by lazy {
        CameraPreviewController(requireActivity(), this, viewBinding.pvWorkTimeSheetVerificationPreview)
    }

    /**
     * Assigned in onViewCreated before observe is called, so the state callback never reaches it
     * uninitialized.
     */
    lateinit var modelWatcher: ModelWatcher<WorkTimeSheetVerificationModel>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            tbWorkTimeSheetVerification.setNavigationOnClickListener { router.exit() }
            btnWorkTimeSheetVerificationFlashlight.setSafeOnClickListener { viewModel.onFlashlightClick() }
            btnWorkTimeSheetVerificationShoot.setSafeOnClickListener { viewModel.onShootClick() }
            btnWorkTimeSheetVerificationSend.setSafeOnClickListener { viewModel.onSendClick() }
            btnWorkTimeSheetVerificationReshoot.setSafeOnClickListener { viewModel.onReshootClick() }
        }

        // Each watcher re-renders its part of the screen when the watched value of the model changes
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Watcher(
                    WorkTimeSheetVerificationModel::photo,
                    { photo ->
                        viewBinding.imvWorkTimeSheetVerificationPreview.setImageBitmap(photo)
                        // A null photo clears the image and hides the view, so after a reshoot the
                        // overlay disappears.
                        viewBinding.imvWorkTimeSheetVerificationPreview.isVisible = photo != null
                    },
                    ValueDiff
                ),
                ModelWatcher.Watcher(
                    WorkTimeSheetVerificationModel::isFlashlightEnabled,
                    { enabled -> viewBinding.btnWorkTimeSheetVerificationFlashlight.isSelected = enabled },
                    ValueDiff
                ),
                ModelWatcher.Watcher(
                    WorkTimeSheetVerificationModel::isLoading,
                    { loading -> viewBinding.btnWorkTimeSheetVerificationSend.isEnabled = !loading },
                    ValueDiff
                ),
            ),
            hashMapOf()
        )

        // Bound to viewLifecycleOwner, so rendering and effects stop when the view is destroyed
        // even though the fragment lives on.
        viewModel.observe(
            viewLifecycleOwner,
            { model ->
                modelWatcher(model)
            },
            ::handleSideEffect
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the background, not just the first
        // display.
        cameraController.startCamera()
    }

    private fun handleSideEffect(effect: WorkTimeSheetVerificationEffect) {
        when (effect) {
            is WorkTimeSheetVerificationEffect.ShowError ->
                requireActivity().showSnackbar(requireContext().resolveString(effect.message), isError = true)

            is WorkTimeSheetVerificationEffect.Completed -> {
                // The same string is both the request key and the bundle key, so the listener must
                // use it for both; the result is set before exit so the previous screen receives
                // the order.
                setFragmentResult(
                    "WORK_TIME_SHEET_VERIFICATION_RESULT_KEY",
                    bundleOf("WORK_TIME_SHEET_VERIFICATION_RESULT_KEY" to effect.order)
                )
                router.exit()
            }
        }
    }

}
