/*
 * Holds no state and only groups the Action and DisplayType enums.
 */
package ru.zalsavel.core.presentation

class ErrorEvent {

    enum class Action {

        Main, Nothing, Back

    }

    enum class DisplayType {

        Popup, TextView

    }

}
