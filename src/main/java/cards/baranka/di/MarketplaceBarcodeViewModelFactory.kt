/*
 * Builds a MarketplaceBarcodeViewModel for Koin, giving it the first definition parameter as an
 * Int and the JpromoRepo resolved from the scope.
 */
package cards.baranka.di

import cards.baranka.data.repo.JpromoRepo
import cards.baranka.presentation.screens.marketplace.barcode.MarketplaceBarcodeViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MarketplaceBarcodeViewModelFactory : Function2<Scope, DefinitionParameters, MarketplaceBarcodeViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MarketplaceBarcodeViewModel {
        // The caller must supply the Int.
        return MarketplaceBarcodeViewModel(parameters.component1<Int>(), scope.get<JpromoRepo>())
    }
}
