// Stand-in for orbit-mvi's simple syntax (not served here): intent { reduce { state.copy(..) }; postSideEffect(..) }.
package org.orbitmvi.orbit.syntax.simple

import kotlinx.coroutines.Job
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.RealContainer

class SimpleSyntax<STATE : Any, SIDE_EFFECT : Any> internal constructor(
    private val container: RealContainer<STATE, SIDE_EFFECT>,
) {
    /** The state as it is now. */
    val state: STATE get() = container.currentState()

    internal fun reduceState(reducer: SimpleContext<STATE>.() -> STATE) = container.reduce { SimpleContext(it).reducer() }
    internal suspend fun send(sideEffect: SIDE_EFFECT) = container.post(sideEffect)
}

/** What a reducer sees: the state it replaces. */
class SimpleContext<STATE : Any>(val state: STATE)

/** Runs [transformer] in the host's scope. registerIdling concerns Espresso's idling resources only: not used here. */
@Suppress("UNUSED_PARAMETER")
fun <STATE : Any, SIDE_EFFECT : Any> ContainerHost<STATE, SIDE_EFFECT>.intent(
    registerIdling: Boolean = true,
    transformer: suspend SimpleSyntax<STATE, SIDE_EFFECT>.() -> Unit,
): Job = container.orbit(transformer)

suspend fun <STATE : Any, SIDE_EFFECT : Any> SimpleSyntax<STATE, SIDE_EFFECT>.reduce(
    reducer: SimpleContext<STATE>.() -> STATE,
) = reduceState(reducer)

suspend fun <STATE : Any, SIDE_EFFECT : Any> SimpleSyntax<STATE, SIDE_EFFECT>.postSideEffect(sideEffect: SIDE_EFFECT) =
    send(sideEffect)
