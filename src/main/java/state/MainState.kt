package state

/** The main screen's state type; the screen's values live in MainViewModel's own states. */
class MainState
