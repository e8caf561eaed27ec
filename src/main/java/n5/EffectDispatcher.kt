package n5

/** How a route takes effects: each one of its kind, one after another (an effect is no state: the same one twice acts twice). */
object DispatchMode

/** A route of a screen's effects: [accessor] gives what an effect of its kind carries (null: another kind), [callback] acts on it. */
class EffectRoute(val accessor: (Any) -> Any?, val callback: (Any) -> Unit, @Suppress("UNUSED_PARAMETER") mode: DispatchMode)

/** Hands each effect to the routes that take it. */
class EffectDispatcher(private val routes: List<EffectRoute>, @Suppress("UNUSED_PARAMETER") cache: Map<Any, Any>) {
    fun dispatch(effect: Any) = routes.forEach { route -> route.accessor(effect)?.let(route.callback) }
}
