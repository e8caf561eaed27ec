package observers

import androidx.lifecycle.LifecycleOwner
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe as observeContainer

/** The view follows the host's state and hears its side effects while [viewLifecycleOwner] is started. */
fun <S : Any, E : Any> ContainerHost<S, E>.observe(
    viewLifecycleOwner: LifecycleOwner,
    onViewStateChanged: (S) -> Unit,
    onSideEffect: (E) -> Unit,
) = observeContainer(viewLifecycleOwner, state = { onViewStateChanged(it) }, sideEffect = { onSideEffect(it) })
