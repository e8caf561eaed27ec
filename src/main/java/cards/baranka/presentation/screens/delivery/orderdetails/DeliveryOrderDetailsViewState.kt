/*
 * Holds the order screen's state; both the order details and the refusal result start as Loading.
 */
package cards.baranka.presentation.screens.delivery.orderdetails

import cards.baranka.data.dataModels.DeliveryOrderItemDetailed
import cards.baranka.framework.Resource

data class DeliveryOrderDetailsViewState(
  val deliveryOrderDetails: Resource<DeliveryOrderItemDetailed> = Resource.Loading,
  val orderRefused: Resource<Boolean> = Resource.Loading
)
