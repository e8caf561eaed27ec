/*
 * Builds a MarketplaceOfferDetailViewModel for Koin from an Int given as the first definition
 * parameter, plus the JpromoRepo and SmartLocation resolved from the scope.
 */
package cards.baranka.di

import cards.baranka.data.repo.JpromoRepo
import cards.baranka.presentation.screens.marketplace.offerdetails.MarketplaceOfferDetailViewModel

import io.nlopez.smartlocation.SmartLocation

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MarketplaceOfferDetailViewModelFactory : Function2<Scope, DefinitionParameters, MarketplaceOfferDetailViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MarketplaceOfferDetailViewModel {
        // Only the Int comes from the caller.
        return MarketplaceOfferDetailViewModel(parameters.component1<Int>(), scope.get<JpromoRepo>(), scope.get<SmartLocation>())
    }
}
