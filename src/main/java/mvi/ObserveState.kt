package mvi

import androidx.lifecycle.LifecycleOwner
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe

/** The view follows the host's states and hears its effects while [owner] is started. */
fun <S : Any, E : Any> ContainerHost<S, E>.observeState(owner: LifecycleOwner, onEachState: (S) -> Unit, onEachEffect: (E) -> Unit) =
    observe(owner, state = { onEachState(it) }, sideEffect = { onEachEffect(it) })
