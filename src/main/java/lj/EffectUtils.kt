package lj

import org.orbitmvi.orbit.syntax.simple.postSideEffect

object EffectUtils {
    /** [effect] goes to the screen from [scope]. */
    suspend fun <S : Any, E : Any> launch(scope: EffectScope<S, E>, effect: E) = scope.postSideEffect(effect)
}
