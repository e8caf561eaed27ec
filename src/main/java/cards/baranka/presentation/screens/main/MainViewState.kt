package cards.baranka.presentation.screens.main

/** The main screen's state; the screen has only the initial one so far. */
open class MainViewState {
    object NoState : MainViewState()
}
