/*
 * Builds a DeliveryTroubleReportViewModel for Koin, giving it the first definition parameter as an
 * Int together with the TaxiRepo resolved from the scope.
 */
package cards.baranka.di

import cards.baranka.data.repo.TaxiRepo
import cards.baranka.presentation.screens.delivery.troublereport.DeliveryTroubleReportViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeliveryTroubleReportViewModelFactory : Function2<Scope, DefinitionParameters, DeliveryTroubleReportViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeliveryTroubleReportViewModel {
        // Resolution needs an Int as the first parameter.
        return DeliveryTroubleReportViewModel(parameters.component1<Int>(), scope.get<TaxiRepo>())
    }
}
