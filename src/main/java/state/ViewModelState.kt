package state

/** The states a plain screen's view model passes through (none of its own). */
sealed class ViewModelState
