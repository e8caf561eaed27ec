/*
 * Handles the identification intro's three events: closing, starting once camera permission is
 * held, and reporting a refused camera. StartIdentificationObserver asks for the permission
 * through the activity's result registry. The answer either starts identification or triggers
 * identificationErrorEvent, and that event's observer shows a toast.
 */
package m40

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import cards.baranka.R
import mvvm.trigger
import ru.selvotec.feature_user_identification_impl.presentation.indetificationintro.IdentificationIntroFragment

/** Back from the intro: the identification closes. */
class NavigateBackObserver(private val fragment: IdentificationIntroFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) = fragment.closeIdentification()
}

/** The identification starts once the camera may be used (asked for when not yet allowed). */
class StartIdentificationObserver(private val fragment: IdentificationIntroFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        val context = fragment.requireContext()
        // If permission is already granted, identification starts at once and no launcher is
        // registered.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            fragment.viewModel.startIdentification(fragment)
            return
        }
        // lateinit lets the callback unregister its own launcher after one result.
        lateinit var launcher: ActivityResultLauncher<String>
        // This form of register takes no lifecycle owner, so it can be called at click time but
        // has to be unregistered by hand.
        launcher = fragment.requireActivity().activityResultRegistry
            .register("identificationCamera", ActivityResultContracts.RequestPermission()) { granted ->
                launcher.unregister()
                if (granted) fragment.viewModel.startIdentification(fragment) else fragment.viewModel.identificationErrorEvent.trigger()
            }
        // If the fragment is destroyed before an answer comes, the launcher is unregistered here.
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) launcher.unregister()
        })
        launcher.launch(Manifest.permission.CAMERA)
    }
}

/** The camera may not be used: said. */
class IdentificationErrorObserver(private val fragment: IdentificationIntroFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        Toast.makeText(fragment.requireContext(), R.string.identification_camera_needed, Toast.LENGTH_LONG).show()
    }
}
