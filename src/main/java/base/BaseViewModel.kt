package base

import androidx.lifecycle.ViewModel

/** The base of the wallet's orbit ViewModels that hold no PIN (ContainerHost). */
abstract class BaseViewModel : ViewModel()
