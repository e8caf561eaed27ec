/*
 * Event that carries a new liters value, which may be null.
 */
package cards.baranka.presentation.screens.turbo.events

class ChangeLitersEvent(val data: Float?)
