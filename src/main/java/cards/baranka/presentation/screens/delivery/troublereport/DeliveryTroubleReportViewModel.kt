/*
 * Rejects the delivery order with this id through TaxiRepo using the chosen RejectReason, and
 * reports the outcome in the view state's orderRejected field, which stays Loading until the call
 * returns.
 */
package cards.baranka.presentation.screens.delivery.troublereport

import cards.baranka.data.dataModels.RejectReason
import cards.baranka.data.repo.TaxiRepo
import cards.baranka.framework.Resource
import cards.baranka.framework.arch.BaseViewModel
import cards.baranka.framework.arch.adjustService
import cards.baranka.framework.arch.forgetOrderId
import cards.baranka.framework.arch.handleError
import kotlinx.coroutines.launch

class DeliveryTroubleReportViewModel(
    val id: Int,
    val repo: TaxiRepo
) : BaseViewModel<DeliveryTroubleReportViewState>(DeliveryTroubleReportViewState()) {

  fun rejectDeliveryOrder(message: RejectReason) {
    scope.launch {
      repo.rejectDeliveryOrder(id, message,)
          .onSuccess {
            forgetOrderId()
            adjustService()
            // Success is published only after forgetOrderId and adjustService have run.
            updateState { state.copy(orderRejected = Resource.Success(true)) }
          }
          .onFailure {
            handleError(it)
            // The error text is the throwable's toString, so it includes the exception class name.
            updateState { state.copy(orderRejected = Resource.Error(it.toString())) }
          }
    }
  }
}
