package syntax

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/** A state whose derived values are worked out from the rest (after a reducer that asks for it). */
interface ComputedState<S> {
    fun computed(): S
}

/** What a reducer changes: the state, replaced as it goes. */
class ReducerScope<S>(var state: S)

/** Reduces the state with [reducer]; with [obtainComputedState] a [ComputedState] then works out its derived values. */
suspend fun <S : Any, E : Any> SimpleSyntax<S, E>.runReducer(obtainComputedState: Boolean = false, reducer: ReducerScope<S>.() -> Unit) = reduce {
    val next = ReducerScope(state).apply(reducer).state
    @Suppress("UNCHECKED_CAST")
    if (obtainComputedState && next is ComputedState<*>) next.computed() as S else next
}
