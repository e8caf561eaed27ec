package factory

import androidx.lifecycle.ViewModelProvider

/** The competition screens' view model factories (the program's). */
typealias ContainerViewModelFactory = ViewModelProvider.Factory
typealias ConditionsViewModelFactory = ViewModelProvider.Factory
typealias FinishedViewModelFactory = ViewModelProvider.Factory
