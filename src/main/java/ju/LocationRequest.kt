package ju

import ru.zalsavel.feature_location_api.model.LocationPriority

/** How a fix is asked for: its accuracy and how long it may take. */
data class LocationRequest(val priority: LocationPriority, val intervalMillis: Long)
