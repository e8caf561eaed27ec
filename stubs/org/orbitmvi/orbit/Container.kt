// Stand-in for orbit-mvi (not served here): a state flow, a side-effect flow, and intents run in the host's scope.
package org.orbitmvi.orbit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax

/**
 * RealContainer keeps state in a StateFlow and side effects in a buffered channel; each intent
 * launches in the host's scope, and onCreate launches once, on the first stateFlow, sideEffectFlow
 * or orbit access.
 */
interface Container<STATE : Any, SIDE_EFFECT : Any> {
    val stateFlow: StateFlow<STATE>
    val sideEffectFlow: Flow<SIDE_EFFECT>
    fun orbit(orbitIntent: suspend SimpleSyntax<STATE, SIDE_EFFECT>.() -> Unit): Job
}

/** onCreate runs once, when the container is first used (observed or sent an intent), as orbit does. */
internal class RealContainer<STATE : Any, SIDE_EFFECT : Any>(
    private val scope: CoroutineScope,
    initialState: STATE,
    private var onCreate: (suspend SimpleSyntax<STATE, SIDE_EFFECT>.() -> Unit)?,
) : Container<STATE, SIDE_EFFECT> {
    private val state = MutableStateFlow(initialState)
    private val sideEffects = Channel<SIDE_EFFECT>(Channel.BUFFERED)

    override val stateFlow: StateFlow<STATE> get() = created().state
    override val sideEffectFlow: Flow<SIDE_EFFECT> get() = created().sideEffects.receiveAsFlow()

    override fun orbit(orbitIntent: suspend SimpleSyntax<STATE, SIDE_EFFECT>.() -> Unit): Job =
        created().scope.launch { SimpleSyntax(this@RealContainer).orbitIntent() }

    internal fun currentState(): STATE = state.value
    internal fun reduce(reducer: (STATE) -> STATE) = state.update(reducer)
    internal suspend fun post(sideEffect: SIDE_EFFECT) = sideEffects.send(sideEffect)

    private fun created(): RealContainer<STATE, SIDE_EFFECT> {
        onCreate?.let { block -> onCreate = null; scope.launch { SimpleSyntax(this@RealContainer).block() } }
        return this
    }
}
