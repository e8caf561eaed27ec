package observation

import androidx.lifecycle.LifecycleOwner
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe

/** The owner takes the host's states and side effects while it is started. */
fun <S : Any, E : Any> ContainerHost<S, E>.observeContainer(owner: LifecycleOwner, state: (S) -> Unit, sideEffect: (E) -> Unit) =
    observe(owner, state = { state(it) }, sideEffect = { sideEffect(it) })
