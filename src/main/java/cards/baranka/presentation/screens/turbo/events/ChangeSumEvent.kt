/*
 * Event that carries a new sum value, which may be null.
 */
package cards.baranka.presentation.screens.turbo.events

class ChangeSumEvent(val data: Float?)
