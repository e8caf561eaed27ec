package viewmodel

import org.orbitmvi.orbit.ContainerHost

/** An orbit screen's view model: its state [S] and effects [E] in its container. */
interface BaseViewModel<S : Any, E : Any> : ContainerHost<S, E>
