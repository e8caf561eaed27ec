/*
 * Ties an Unsubscriber to a lifecycle the caller registers it with: at ON_DESTROY it first removes
 * itself from that lifecycle, then calls unsubscribe on the callback.
 */
package ru.selvotec.core.util.keyboard

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import subscription.Unsubscriber

class KeyboardLifecycleObserver(
    val lifecycleOwner: LifecycleOwner,
    val callback: Unsubscriber
) :
    LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycleOwner.lifecycle.removeObserver(this)
        callback.unsubscribe()
    }
}
