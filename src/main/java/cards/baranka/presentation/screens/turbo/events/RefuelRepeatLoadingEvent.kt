package cards.baranka.presentation.screens.turbo.events

/** Запрос повторной загрузки */
class RefuelRepeatLoadingEvent(private val message: String)
