package viewstate

import androidx.lifecycle.LifecycleOwner
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe

/** The view follows the host's states while [owner] is started. */
fun <S : Any, E : Any> ContainerHost<S, E>.collectState(owner: LifecycleOwner, onState: (S) -> Unit) = observe(owner, state = { onState(it) })
