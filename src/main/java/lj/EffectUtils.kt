package lj

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

/** Where an intent runs: its state and its side effects. */
typealias EffectScope<S, E> = SimpleSyntax<S, E>

object EffectUtils {
    /** [effect] goes to the screen from [scope]. */
    suspend fun <S : Any, E : Any> launch(scope: EffectScope<S, E>, effect: E) = scope.postSideEffect(effect)
}
