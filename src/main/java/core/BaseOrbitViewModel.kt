package core

import androidx.lifecycle.ViewModel

/** The base of an orbit ViewModel (a ContainerHost) of the requisites' screens. */
abstract class BaseOrbitViewModel : ViewModel()
