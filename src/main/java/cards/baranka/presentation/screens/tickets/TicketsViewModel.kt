package cards.baranka.presentation.screens.tickets

import cards.baranka.data.repo.TicketsRepo
import cards.baranka.framework.arch.BaseViewModel

/** The support tickets screen's view model (the screen itself is not in the first commit). */
class TicketsViewModel(val ticketsRepo: TicketsRepo) : BaseViewModel<Unit>()
