/*
 * Event that turns map scroll gestures on or off; leaving out the flag means enable.
 */
package cards.baranka.presentation.screens.turbo.events

class EnableMapScrollGesturesEvent(val enabled: Boolean = true)
