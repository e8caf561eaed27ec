package decoration

import android.graphics.drawable.Drawable
import decorations.DividerDecoration

/** The ticket chat's line under the rows [predicate] takes (the day's title, the new messages' mark). */
class TicketDetailsDivider<T>(drawable: Drawable, items: () -> List<T>, predicate: (T) -> Boolean) :
    DividerDecoration<T>(drawable, items, predicate)
