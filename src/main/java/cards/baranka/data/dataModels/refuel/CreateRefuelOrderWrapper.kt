/*
 * The nullable item field wraps the created refuel order as it was returned.
 */
package cards.baranka.data.dataModels.refuel

data class CreateRefuelOrderWrapper(
    val item: RefuelOrderDto?
)
