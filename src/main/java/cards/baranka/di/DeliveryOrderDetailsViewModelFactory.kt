/*
 * Builds a DeliveryOrderDetailsViewModel for Koin from the Android context, an Int taken as the
 * first definition parameter, and the TaxiRepo resolved from the scope.
 */
package cards.baranka.di

import cards.baranka.data.repo.TaxiRepo
import cards.baranka.presentation.screens.delivery.orderdetails.DeliveryOrderDetailsViewModel

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeliveryOrderDetailsViewModelFactory : Function2<Scope, DefinitionParameters, DeliveryOrderDetailsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeliveryOrderDetailsViewModel {
        // The caller must pass an Int as the first parameter when resolving this view model.
        val intValue = parameters.component1<Int>()
        return DeliveryOrderDetailsViewModel(scope.androidContext(), intValue, scope.get<TaxiRepo>())
    }
}
