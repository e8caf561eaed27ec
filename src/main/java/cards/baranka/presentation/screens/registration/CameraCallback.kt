package cards.baranka.presentation.screens.registration

import java.io.File

/** Keeps the file the camera will write into, so the camera's result can be matched to it. */
class CameraCallback(private val screen: RegistrationScreen) : (File?) -> Unit {
    override fun invoke(file: File?) {
        screen.mPhotoFile = file
    }
}
