/*
 * Account attached to a refuel order, holding only a nullable name.
 */
package cards.baranka.data.dataModels.refuel

data class RefuelOrderAccountDto(
    val name: String?
)
