package events

import mvvm.BaseViewModel
import mvvm.triggerEvent

/** Sends an event that carries nothing. */
fun BaseViewModel.MutableEvent<Unit>.send() = triggerEvent(this)
