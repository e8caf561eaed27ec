/*
 * Nests an Action enum with two values, LOAD and REFRESH, inside an otherwise empty class.
 */
package ru.zalsavel.feature_home.presentation.requesters

class HomeModuleRequester {

    enum class Action {
        LOAD,
        REFRESH
    }
}
