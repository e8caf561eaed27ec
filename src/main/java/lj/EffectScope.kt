package lj

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

/** An intent's scope, as the orders' map names it. */
typealias EffectScope<S, A> = SimpleSyntax<S, A>

/** Sends the screen an action. */
suspend fun <S : Any, A : Any> EffectScope<S, A>.postAction(action: A) = postSideEffect(action)

/** Sends the screen an effect (the same as an action). */
suspend fun <S : Any, A : Any> EffectScope<S, A>.postEffect(effect: A) = postSideEffect(effect)
