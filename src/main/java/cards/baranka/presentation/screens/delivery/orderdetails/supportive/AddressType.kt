/*
 * Maps each address role to the string compared against Addresse.type.
 */
package cards.baranka.presentation.screens.delivery.orderdetails.supportive

enum class AddressType(val type: String) {
   SENDER("sender"),
    RECIPIENT("recipient")
}
