package ru.selvotec.core.presentation

/** An error to show the user: its title and what went wrong. */
data class ErrorEvent(val title: String, val description: String)
