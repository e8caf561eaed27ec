package mvi

import androidx.lifecycle.LifecycleOwner
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe

/** The screen's view takes the state ([uiHandler]) and the side effects ([psHandler]) while [v] is started. */
fun <S : Any, E : Any> ContainerHost<S, E>.route(v: LifecycleOwner, uiHandler: (S) -> Unit, psHandler: (E) -> Unit) =
    observe(v, state = { uiHandler(it) }, sideEffect = { psHandler(it) })

/** The same as [route], as the editing screens name it. */
fun <S : Any, E : Any> ContainerHost<S, E>.onEach(owner: LifecycleOwner, withState: (S) -> Unit, withEffect: (E) -> Unit) =
    route(owner, withState, withEffect)
