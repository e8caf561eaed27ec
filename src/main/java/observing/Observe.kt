package observing

import androidx.lifecycle.LifecycleOwner
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe as observeContainer

/** The view takes the host's states and side effects while [owner] is started. */
fun <S : Any, E : Any> ContainerHost<S, E>.observe(owner: LifecycleOwner, stateConsumer: (S) -> Unit, sideEffectConsumer: (E) -> Unit) =
    observeContainer(owner, state = { stateConsumer(it) }, sideEffect = { sideEffectConsumer(it) })
