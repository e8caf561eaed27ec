package counter

import kotlinx.coroutines.flow.MutableStateFlow

/** How many orders the user has, as the orders' summary last said. */
object OrdersCounter {
    val count = MutableStateFlow(0L)
}
