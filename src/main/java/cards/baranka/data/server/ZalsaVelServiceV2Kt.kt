/*
 * Holds ORDER, the default order value for getAvailableDeliveryOrders.
 */
@file:JvmName("JumpTaxiServiceV2Kt")

package cards.baranka.data.server

const val ORDER = "pickup_date"
