/*
 * Runs the passport-photo screen. Each button click is passed to a method of
 * PickPassportViewModel. The view model's visibility flags and its error and navigation events go
 * to observers that receive this fragment. Both the click bindings and the observers are set up in
 * onViewCreated, so the view binding is only used once a view exists.
 */
package ru.selvotec.feature_user_identification_impl.presentation.passport

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import dm.ContextColors
import dm.ViewClicks
import i40.PassportBinding
import r40.BaseFragment
import r40.CameraVisibleObserver
import r40.ErrorObserver
import r40.IntroVisibleObserver
import r40.NavigationObserver
import r40.ResultVisibleObserver
import r40.ShootEnabledObserver
import s40.CameraHelper

internal class PickPassportFragment : BaseFragment(R.layout.fragment_pick_passport) {

    override val viewModel: PickPassportViewModel by viewModels()
    private val viewBinding: PassportBinding by viewBinding(PassportBinding::bind)

    /**
     * This is a field initializer because an activity-result launcher must be registered before
     * the fragment is started. Its callback ignores the permission results.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}

    /**
     * This is built lazily because it reads the view binding, which only exists once the view has
     * been created. Its first use must come after onViewCreated has started.
     */
    private val cameraHelper by lazy {
        CameraHelper(
            requireActivity(),
            this,
            viewBinding.pvPickPassportPassportPhoto
        )
    }

    override fun interceptBack(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            ViewClicks.bindClick(btnPickPassportFlashlight, viewModel::onTorchClick)
            ViewClicks.bindClick(btnPickPassportDone, viewModel::onDoneClick)
            ViewClicks.bindClick(btnPickPassportReshoot, viewModel::onReshootPassportPhotoClick)
            toolbarPickPassportResult.setNavigationOnClickListener { onBackPressed() }
            // This white colour is used only to tint the camera toolbar's navigation icon.
            val containerColor = ContextColors.getColor(requireContext(), R.color.white)

            toolbarPickPassportCamera.apply {
                setNavigationIconTint(containerColor)
                setNavigationOnClickListener { onBackPressed() }
            }
            ViewClicks.bindClick(btnPickPassportTakePhoto, viewModel::onTakePhotoClick)
            ViewClicks.bindClick(btnPickPassportPickFromGallery, viewModel::pickFromGalleryClick)
            ViewClicks.bindClick(btnPickPassportShoot, ::shootPicture)
        }

        // Each flag and event gets its own observer, so each can be observed on its own.
        with(viewModel) {
            observeState(introVisible, IntroVisibleObserver(this@PickPassportFragment))
            observeState(resultVisible, ResultVisibleObserver(this@PickPassportFragment))
            observeState(cameraVisible, CameraVisibleObserver(this@PickPassportFragment))
            observeState(shootEnabled, ShootEnabledObserver(this@PickPassportFragment))
            observeEvent(errorEvents, ErrorObserver(this@PickPassportFragment))
            observeEvent(navigationEvents, NavigationObserver(this@PickPassportFragment))
        }
    }
}
