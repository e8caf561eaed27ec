package lifecycle

import androidx.lifecycle.LifecycleOwner
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe

/** The owner takes the host's states and effects while it is started. */
fun <S : Any, E : Any> ContainerHost<S, E>.collect(owner: LifecycleOwner, onState: (S) -> Unit, onEffect: (E) -> Unit) =
    observe(owner, state = { onState(it) }, sideEffect = { onEffect(it) })
