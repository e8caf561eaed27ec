package cards.baranka.presentation.screens.registration

import android.net.Uri

/** The files picked for the registration form's file fields, each with its field. */
data class RegistrationViewState(
    val uris: MutableList<Pair<Uri, RegistrationScreen.IFileField>> = mutableListOf()
)
