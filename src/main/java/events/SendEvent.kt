package events

import core.BaseViewModel.MutableEvent

/** Sends an event that carries nothing. */
fun sendEvent(event: MutableEvent<Unit>) = event.send(Unit)
