package observation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe

/** The owner takes the host's states and side effects while it is started. */
fun <S : Any, E : Any> ContainerHost<S, E>.observeContainer(owner: LifecycleOwner, state: (S) -> Unit, sideEffect: (E) -> Unit) =
    observe(owner, state = { state(it) }, sideEffect = { sideEffect(it) })

/** The owner takes the flow's values while it is started. */
fun <T> LifecycleOwner.observeFlow(flow: kotlinx.coroutines.flow.Flow<T>, onValue: (T) -> Unit) {
    lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { onValue(it) } } }
}
