/*
 * Builds a RegistrationViewModel for Koin from the MainRepo resolved from the scope, ignoring any
 * definition parameters.
 */
package cards.baranka.di

import cards.baranka.data.repo.MainRepo
import cards.baranka.presentation.screens.registration.RegistrationViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RegistrationViewModelFactory : Function2<Scope, DefinitionParameters, RegistrationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RegistrationViewModel {
        return RegistrationViewModel(scope.get<MainRepo>())
    }
}
