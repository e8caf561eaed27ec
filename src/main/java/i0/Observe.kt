package i0

import androidx.lifecycle.LifecycleOwner
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe as observeContainer

/** The screen draws each state with [renderer] and handles each effect with [sideEffectHandler] while its view lives. */
fun <S : Any, E : Any> ContainerHost<S, E>.observe(lifecycleOwner: LifecycleOwner, renderer: (S) -> Unit, sideEffectHandler: (E) -> Unit) =
    observeContainer(lifecycleOwner, state = renderer, sideEffect = sideEffectHandler)
