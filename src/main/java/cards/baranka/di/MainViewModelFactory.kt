/*
 * Builds MainViewModel for Koin from the scope's MainRepo and SmartLocation, ignoring the
 * definition parameters. Each call makes a new view model, and its dependencies come from Koin.
 */
package cards.baranka.di

import cards.baranka.data.repo.MainRepo
import cards.baranka.presentation.screens.main.MainViewModel

import io.nlopez.smartlocation.SmartLocation

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainViewModelFactory : Function2<Scope, DefinitionParameters, MainViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MainViewModel {
        return MainViewModel(scope.get<MainRepo>(), scope.get<SmartLocation>())
    }
}
