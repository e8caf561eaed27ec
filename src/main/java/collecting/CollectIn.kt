package collecting

import androidx.lifecycle.LifecycleOwner
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe

/** The view collects the host's states and side effects while [owner] is started. */
fun <S : Any, E : Any> ContainerHost<S, E>.collectIn(owner: LifecycleOwner, state: (S) -> Unit, sideEffect: (E) -> Unit) =
    observe(owner, state = { state(it) }, sideEffect = { sideEffect(it) })
