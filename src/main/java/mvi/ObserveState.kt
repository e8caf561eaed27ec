package mvi

import androidx.lifecycle.LifecycleOwner
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe

/** The view follows [host]'s state and hears its side effects while [owner] is started. */
@JvmName("observeStateOf")
fun <S : Any, E : Any> observeState(host: ContainerHost<S, E>, owner: LifecycleOwner, state: (S) -> Unit, sideEffect: (E) -> Unit) =
    host.observe(owner, state = { state(it) }, sideEffect = { sideEffect(it) })

/** The view follows the host's states and hears its effects while [owner] is started. */
fun <S : Any, E : Any> ContainerHost<S, E>.observeState(owner: LifecycleOwner, onEachState: (S) -> Unit, onEachEffect: (E) -> Unit) =
    observe(owner, state = { onEachState(it) }, sideEffect = { onEachEffect(it) })
