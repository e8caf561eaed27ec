/*
 * Builds the cash check list view model for Koin from the scope's ChecksRepo, ignoring the
 * definition parameters. Resolution fails if no ChecksRepo is declared.
 */
package cards.baranka.di

import cards.baranka.data.repo.ChecksRepo
import cards.baranka.presentation.screens.cash.CashCheckListViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CashCheckListViewModelFactory : Function2<Scope, DefinitionParameters, CashCheckListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CashCheckListViewModel {
        return CashCheckListViewModel(scope.get<ChecksRepo>())
    }
}
