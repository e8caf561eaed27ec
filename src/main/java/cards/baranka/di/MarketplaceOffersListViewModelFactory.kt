/*
 * Builds a MarketplaceOffersListViewModel for Koin from an Int given as the first definition
 * parameter, the JpromoRepo and ErrorHandlerLocal resolved from the scope, and the Android
 * context.
 */
package cards.baranka.di

import cards.baranka.data.repo.JpromoRepo
import cards.baranka.framework.ErrorHandlerLocal
import cards.baranka.presentation.screens.marketplace.offerslist.MarketplaceOffersListViewModel

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MarketplaceOffersListViewModelFactory : Function2<Scope, DefinitionParameters, MarketplaceOffersListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MarketplaceOffersListViewModel {
        // The Int is the only value the caller supplies.
        return MarketplaceOffersListViewModel(parameters.component1<Int>(), scope.get<JpromoRepo>(), scope.get<ErrorHandlerLocal>(), scope.androidContext())
    }
}
