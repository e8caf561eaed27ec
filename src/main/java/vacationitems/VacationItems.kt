package vacationitems

import java.time.LocalDate
import recycler.ListItem

/** A vacation's row: its kind, dates and status. */
data class VacationItem(val id: String, val name: String, val startDate: LocalDate, val endDate: LocalDate, val status: String) : ListItem

/** A vacation waiting for the user's confirmation. */
data class VacationNotificationItem(val id: String, val startDate: LocalDate, val endDate: LocalDate) : ListItem
