/*
 * Captures a liveness selfie and stores it as a bitmap in the view model's identification data.
 * The bitmap comes either from the camera overlay's step callback or, when a build flag is set,
 * from a bundled drawable. A correct step shows the selfie panel with a preview. A failed step
 * pauses the overlay and shows the cancelled panel until the restart button resumes it. Reshooting
 * clears the stored bitmap and restarts the overlay, and Done moves on to picking a passport.
 */
package ru.selvotec.feature_user_identification_impl.presentation.livenesstest

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import camera.OverlayPresenter
import cards.baranka.R
import com.bumptech.glide.Glide
import config.BuildConfig
import extensions.click
import fragment.BaseFragment
import navigation.navigateSafe as navigateSafely
import ru.selvotec.feature_user_identification_impl.databinding.FragmentLivenessTestBinding

class LivenessTestFragment :
	BaseFragment<LivenessTestViewModel>(R.layout.fragment_liveness_test) {

	private val viewBinding by viewBinding(FragmentLivenessTestBinding::bind)
	/**
	 * Built lazily on first use, so the activity and view binding already exist by the time the
	 * presenter is created.
	 */
	private val overlayPresenter by lazy {
		OverlayPresenter(
			activity = requireActivity(),
			previewView = viewBinding.pvLivenessTestCameraPreview,
			lifecycleOwner = this,
			view = viewBinding.overlay
		)
	}
	override val viewModel by viewModels<LivenessTestViewModel>()

	override val isAutoCloseEnabled: Boolean = false

	// Switches between the running liveness test and the "selfie cancelled" screen
	fun setSelfieCancelled(isCancelled: Boolean) {
		viewBinding.overlay.setPaused(isCancelled)
		viewBinding.groupLivenessTestOverlay.visibility = if (!isCancelled) View.VISIBLE else View.GONE
		viewBinding.clLivenessTestSelfieCancelled.visibility = if (isCancelled) View.VISIBLE else View.GONE
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		viewBinding.btnLivenessTestReshoot.click {
			overlayPresenter.startCamera()
			// From here until the overlay reports another correct step, the identification data
			// holds no selfie.
			viewModel.identificationData.selfieBitmap = null
			viewBinding.clLivenessTestSelfie.visibility = View.GONE
			viewBinding.overlay.restart()
		}

		// Debug builds use a bundled test image instead of a camera selfie
		if (BuildConfig.USE_DEBUG_IMG_ON_IDENTIFICATION_DATA_SUBMIT) {
			// The !! throws if the drawable cannot be loaded.
			val bitmap = ResourcesCompat.getDrawable(
				resources,
				R.drawable.test_img,
				requireActivity().theme
			)!!.toBitmap()
			Glide.with(viewBinding.ivLivenessTestPhoto.context)
				.load(bitmap)
				.into(viewBinding.ivLivenessTestPhoto)
			viewModel.identificationData.selfieBitmap = bitmap
			viewBinding.clLivenessTestSelfie.visibility = View.VISIBLE
		} else {
			// The bitmap is stored only on a correct step; on a wrong step it is ignored.
			viewBinding.overlay.setOnStepChange { isCorrectStep, bitmap ->
				if (isCorrectStep) {
					viewBinding.ivLivenessTestPhoto.run {
						Glide.with(context)
							.load(bitmap)
							.into(this)
					}
					overlayPresenter.startCamera()
					viewModel.identificationData.selfieBitmap = bitmap
					viewBinding.clLivenessTestSelfie.visibility = View.VISIBLE
				} else {
					// This pauses the overlay and swaps in the cancelled panel; the restart button
					// calls setSelfieCancelled(false) to unpause it.
					setSelfieCancelled(true)
					overlayPresenter.startCamera()
				}
			}
			// In the debug branch the camera is not started here, only when Reshoot is tapped.
			overlayPresenter.startCamera()
		}

		viewBinding.btnLivenessTestRestartTest.click {
			setSelfieCancelled(false)
		}

		viewBinding.toolbar.setNavigationOnClickListener {
			navController.popBackStack()
		}

		viewBinding.btnLivenessTestLivenessTestClose.click(navController::popBackStack)

		viewBinding.btnLivenessTestDone.click {
			navController.navigateSafely(R.id.action_livenessTestFragment_to_pickPassportFragment)
		}
	}
}
