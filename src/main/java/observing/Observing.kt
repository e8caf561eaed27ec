package observing

import androidx.lifecycle.LifecycleOwner
import lifecycle.collect
import org.orbitmvi.orbit.ContainerHost

/** The owner takes the host's states and effects while it is started. */
fun <S : Any, E : Any> observeStateAndEffects(host: ContainerHost<S, E>, owner: LifecycleOwner, onState: (S) -> Unit, onEffect: (E) -> Unit) =
    host.collect(owner, onState, onEffect)
