/*
 * Builds a TaxiViewModel for Koin from the TaxiRepo and SmartLocation resolved from the scope,
 * ignoring any definition parameters.
 */
package cards.baranka.di

import cards.baranka.data.repo.TaxiRepo
import cards.baranka.presentation.screens.taxi.TaxiViewModel

import io.nlopez.smartlocation.SmartLocation

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaxiViewModelFactory : Function2<Scope, DefinitionParameters, TaxiViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TaxiViewModel {
        return TaxiViewModel(scope.get<TaxiRepo>(), scope.get<SmartLocation>())
    }
}
