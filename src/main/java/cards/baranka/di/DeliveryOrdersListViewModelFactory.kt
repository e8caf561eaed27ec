/*
 * Builds a DeliveryOrdersListViewModel for Koin from the TaxiRepo, ErrorHandlerLocal and
 * SmartLocation resolved from the scope.
 */
package cards.baranka.di

import cards.baranka.data.repo.TaxiRepo
import cards.baranka.framework.ErrorHandlerLocal
import cards.baranka.presentation.screens.delivery.orderslist.DeliveryOrdersListViewModel

import io.nlopez.smartlocation.SmartLocation

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeliveryOrdersListViewModelFactory : Function2<Scope, DefinitionParameters, DeliveryOrdersListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeliveryOrdersListViewModel {
        // The first parameter is required but not passed on.
        parameters.component1<Int>()
        // All three constructor arguments come from the scope, so the Int read above has no effect
        // on the view model built.
        return DeliveryOrdersListViewModel(scope.get<TaxiRepo>(), scope.get<ErrorHandlerLocal>(), scope.get<SmartLocation>())
    }
}
