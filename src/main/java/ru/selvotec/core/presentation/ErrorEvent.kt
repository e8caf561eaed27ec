package ru.selvotec.core.presentation

/** An error to show the user: its title and what went wrong; [action]: where its dialog's button goes. */
data class ErrorEvent(val title: String, val description: String, val action: Action = Action.Nothing) {
    enum class Action { Main, Nothing, Back }
}
