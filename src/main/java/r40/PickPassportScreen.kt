/*
 * Drives the passport-photo step of identification. The fragment owns a lazily built camera helper
 * and a gallery picker. Each photo, whether shot or picked, goes to PickPassportViewModel, and the
 * fragment follows the ViewModel's torch flag. Each observer class applies one value to the view:
 * intro, camera, result, shoot button and errors. On success one of them navigates to the passport
 * details with the request that WalletApp keeps.
 */
package r40

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import cards.baranka.R
import devicecamera.CameraPreviewView
import identification.IdentificationFragment
import ru.selvotec.app.WalletApp
import ru.selvotec.feature_user_identification_impl.data.toPassport
import ru.selvotec.feature_user_identification_impl.presentation.passport.PickPassportViewModel
import s40.CameraHelper

/**
 * The passport photo's screen: the back camera in its preview (torch, shoot), a photo from the gallery; the photo
 * taken goes to the ViewModel.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : IdentificationFragment(layoutId) {

    /**
     * The cast fails with ClassCastException unless the subclass's viewModel is a
     * PickPassportViewModel.
     */
    private val model get() = viewModel as PickPassportViewModel

    /**
     * Lazy because requireView and viewLifecycleOwner work only once the view exists; the first
     * use comes from an observer or from shootPicture.
     */
    internal val camera by lazy {
        CameraHelper(requireActivity(), viewLifecycleOwner, requireView().findViewById<CameraPreviewView>(R.id.pvPickPassportPassportPhoto))
    }

    private val gallery by lazy {
        // Registered on the activity's registry under a fixed key, so it can be created after the
        // fragment is. A cancelled pick or an undecodable image gives null, and then nothing
        // reaches the ViewModel.
        requireActivity().activityResultRegistry.register("passportGallery", ActivityResultContracts.GetContent()) { uri ->
            uri?.let { requireContext().contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }?.let(model::onPhotoTaken)
        }.also { launcher -> lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) launcher.unregister() }) }
    }

    /** The camera's picture is the passport's photo. */
    fun shootPicture() = model.onPhotoTaken(camera.takePicture())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeEvent(model.galleryEvents) { gallery.launch("image/*") }
        // toggleTorch is called only when camera.torch differs from the wanted value, so a
        // repeated value leaves the torch as it is.
        observe(model.torchEnabled) { if (it != camera.torch) camera.toggleTorch() }
    }
}

private fun BaseFragment.view(id: Int): View = requireView().findViewById(id)

class IntroVisibleObserver(private val fragment: BaseFragment) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) { fragment.view(R.id.layoutPickPassportIntro).isVisible = visible }
}

/** The camera shows (and runs) or not. */
class CameraVisibleObserver(private val fragment: BaseFragment) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        fragment.view(R.id.layoutPickPassportCamera).isVisible = visible
        // The preview runs only while its layout shows.
        if (visible) fragment.camera.start() else fragment.camera.stop()
    }
}

/** The photo taken shows, or not. */
class ResultVisibleObserver(private val fragment: BaseFragment) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        fragment.view(R.id.layoutPickPassportResult).isVisible = visible
        // The picture comes from WalletApp's identification data, not from the flag, and it is set
        // whether the result shows or not.
        val photo = (fragment.requireActivity().application as WalletApp).identificationData.passportBitmap
        (fragment.view(R.id.ivPickPassportResult) as ImageView).setImageBitmap(photo)
    }
}

class ShootEnabledObserver(private val fragment: BaseFragment) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) { fragment.view(R.id.btnPickPassportShoot).isEnabled = enabled }
}

/** The photos could not be sent: said. */
class ErrorObserver(private val fragment: BaseFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        // Hides the progress overlay, then says the upload failed.
        fragment.view(R.id.layoutPickPassportProgress).isVisible = false
        Toast.makeText(fragment.requireContext(), R.string.identification_upload_failed, Toast.LENGTH_LONG).show()
    }
}

/** The photos went: the passport's data the server read from them, to check. */
class NavigationObserver(private val fragment: BaseFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        // With no request stored nothing happens; otherwise the request's id and the passport
        // built from it go to the details screen.
        val request = (fragment.requireActivity().application as WalletApp).identificationData.request ?: return
        fragment.navController.navigate(R.id.action_pickPassportFragment_to_passportDetailsFragment,
            bundleOf("identificationRequestId" to request.id, "passport" to request.toPassport()))
    }
}
