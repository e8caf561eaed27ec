package di

import androidx.lifecycle.ViewModelProvider

/** The competition screens' view model factories (the program's). */
typealias CompetitionViewModelFactory = ViewModelProvider.Factory
typealias CompetitionAwaitingResultsViewModelFactory = ViewModelProvider.Factory
