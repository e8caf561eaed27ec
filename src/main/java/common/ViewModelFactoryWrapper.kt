package common

/** A screen's view model built by [create] (the screen's arguments in it). */
typealias ViewModelFactoryWrapper = LambdaViewModelFactory
