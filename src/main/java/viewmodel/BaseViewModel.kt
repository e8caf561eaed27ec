package viewmodel

import org.orbitmvi.orbit.ContainerHost

/** An orbit screen's view model: its state [S] and effects [E] in its container, and view events besides. */
abstract class BaseViewModel<S : Any, E : Any> : BaseOrbitViewModel(), ContainerHost<S, E>
