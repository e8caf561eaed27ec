/*
 * An observer that, when its lifecycle owner is destroyed, unregisters itself and removes the
 * fragment with the details tag from the given manager.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.details

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DestroyLifecycleObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val fragmentManager: FragmentManager
) : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // commitAllowingStateLoss lets the removal go ahead even after state was saved; if no
            // fragment has the tag, nothing is removed.
            lifecycleOwner.lifecycle.removeObserver(this)
            (fragmentManager.findFragmentByTag("ORDER_DETAILS_FRAGMENT_TAG") as OrderDetailsFragment?)?.let { details ->
                fragmentManager.beginTransaction()
                    .remove(details)
                    .commitAllowingStateLoss()
            }

        }
    }
