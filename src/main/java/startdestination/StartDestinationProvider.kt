package startdestination

import cards.baranka.R
import pinkman.Pinkman

sealed class StartDestination

/** The start destination of the root graph as the graph declares it (the splash). */
object DefaultStartDestination : StartDestination()

/** Another start destination of the root graph, by destination id. */
class CustomStartDestination(val id: Int) : StartDestination()

/** A returning user, whose PIN is set, starts at the PIN input; everyone else at the graph's own start. */
class StartDestinationProvider(private val pinkman: Pinkman) {
    fun get(): StartDestination =
        if (pinkman.isPinSet()) CustomStartDestination(R.id.pinInputFragment) else DefaultStartDestination
}
