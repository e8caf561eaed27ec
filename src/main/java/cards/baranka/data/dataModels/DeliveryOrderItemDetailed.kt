/*
 * Wraps a single delivery order item read from the JSON key item.
 */
package cards.baranka.data.dataModels

import com.google.gson.annotations.SerializedName

data class DeliveryOrderItemDetailed(@SerializedName("item") val item: DeliveryOrders.DeliveryOrderItem)
