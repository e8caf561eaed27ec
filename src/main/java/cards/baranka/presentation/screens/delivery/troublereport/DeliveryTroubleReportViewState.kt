/*
 * Holds the rejection result: Loading until the rejection succeeds or fails.
 */
package cards.baranka.presentation.screens.delivery.troublereport

import cards.baranka.framework.Resource

data class DeliveryTroubleReportViewState(
    val orderRejected: Resource<Boolean> = Resource.Loading
)
