package base

import androidx.lifecycle.ViewModel

/** The base of the wallet's orbit ViewModels (ContainerHost). */
abstract class BaseOrbitViewModel : ViewModel()
