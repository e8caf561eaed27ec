package mvi

import androidx.lifecycle.LifecycleOwner
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe

/** The view follows the host's state and hears its side effects while [owner] is started. */
fun <S : Any, E : Any> ContainerHost<S, E>.subscribe(owner: LifecycleOwner, state: (S) -> Unit, sideEffect: (E) -> Unit) =
    observe(owner, state = { state(it) }, sideEffect = { sideEffect(it) })

/** The same, by position: the view's state and effect handlers. */
fun <S : Any, E : Any> ContainerHost<S, E>.observe(owner: LifecycleOwner, state: (S) -> Unit, sideEffect: (E) -> Unit) =
    subscribe(owner, state, sideEffect)

/** The same, under the competition screens' name. */
fun <S : Any, E : Any> ContainerHost<S, E>.hookLogicalBinding(owner: LifecycleOwner, state: (S) -> Unit, sideEffect: (E) -> Unit) =
    subscribe(owner, state, sideEffect)

/** The same, under the referral screens' name. */
fun <S : Any, E : Any> ContainerHost<S, E>.collectMvi(owner: LifecycleOwner, state: (S) -> Unit, sideEffect: (E) -> Unit) =
    subscribe(owner, state, sideEffect)
