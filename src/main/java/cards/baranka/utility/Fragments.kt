package cards.baranka.utility

import androidx.fragment.app.FragmentManager

/**
 * Removes the fragments shown in the container with this id (0: in every container) and drops the
 * back stack, e.g. to close the refuel flow over the map. Fragments without a container, such as
 * retained helpers, stay. Does nothing once the manager's state is saved.
 */
fun FragmentManager?.clearFragmentContainer(containerId: Int) {
    val fragmentManager = this ?: return
    if (fragmentManager.isStateSaved) return
    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    val shown = fragmentManager.fragments.filter { it.id != 0 && (containerId == 0 || it.id == containerId) }
    if (shown.isEmpty()) return
    fragmentManager.beginTransaction().apply { shown.forEach { remove(it) } }.commit()
}

@JvmName("clearFragmentContainerOf")
fun clearFragmentContainer(fragmentManager: FragmentManager?, containerId: Int) =
    fragmentManager.clearFragmentContainer(containerId)
