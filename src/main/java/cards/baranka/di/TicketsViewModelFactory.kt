/*
 * Builds TicketsViewModel for Koin from the scope's TicketsRepo, ignoring the definition
 * parameters. Each invoke makes a new instance, and resolution fails if TicketsRepo is undeclared.
 */
package cards.baranka.di

import cards.baranka.data.repo.TicketsRepo
import cards.baranka.presentation.screens.tickets.TicketsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TicketsViewModelFactory : Function2<Scope, DefinitionParameters, TicketsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TicketsViewModel {
        return TicketsViewModel(scope.get<TicketsRepo>())
    }
}
