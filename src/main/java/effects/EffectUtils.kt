package effects

import androidx.lifecycle.LifecycleOwner
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe

object EffectUtils {
    /** The view follows the ViewModel's states and hears its effects while [owner] is started. */
    fun <S : Any, E : Any> observe(owner: LifecycleOwner, viewModel: ContainerHost<S, E>, onState: (S) -> Unit, onEffect: (E) -> Unit) =
        viewModel.observe(owner, state = { onState(it) }, sideEffect = { onEffect(it) })
}
