/*
 * Builds a MarketplaceOffersScreenViewModel for Koin from the JpromoRepo and ErrorHandlerLocal
 * resolved from the scope.
 */
package cards.baranka.di

import cards.baranka.data.repo.JpromoRepo
import cards.baranka.framework.ErrorHandlerLocal
import cards.baranka.presentation.screens.marketplace.offersscreen.MarketplaceOffersScreenViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MarketplaceOffersScreenViewModelFactory : Function2<Scope, DefinitionParameters, MarketplaceOffersScreenViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MarketplaceOffersScreenViewModel {
        // The definition parameters are never read, so this view model can be resolved without
        // passing any.
        return MarketplaceOffersScreenViewModel(scope.get<JpromoRepo>(), scope.get<ErrorHandlerLocal>())
    }
}
