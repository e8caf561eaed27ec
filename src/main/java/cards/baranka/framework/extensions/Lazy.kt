package cards.baranka.framework.extensions

/** A lazy value for use from the main thread only, without locking. */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
