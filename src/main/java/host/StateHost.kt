package host

import org.orbitmvi.orbit.ContainerHost

/** A screen's ViewModel that holds its state and effects in a container. */
typealias StateHost = ContainerHost<*, *>
