package components

import application.ComponentSupplier

/** Creates the component once, on first use, from its supplier. */
class ComponentHolder(private val supplier: ComponentSupplier) {
    val component: Any by lazy { supplier.get() }
}
