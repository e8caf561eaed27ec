// Stand-in for orbit-mvi (org.orbit-mvi:orbit-core/orbit-viewmodel, not served here): the members the code calls,
// written from its callers. A ViewModel is a ContainerHost; its container holds the state and the side effects.
package org.orbitmvi.orbit

interface ContainerHost<STATE : Any, SIDE_EFFECT : Any> {
    val container: Container<STATE, SIDE_EFFECT>
}
