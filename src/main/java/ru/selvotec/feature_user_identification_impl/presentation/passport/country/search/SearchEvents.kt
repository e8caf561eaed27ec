package ru.selvotec.feature_user_identification_impl.presentation.passport.country.search

import mvvm.BaseViewModel

/** The server's refusal with its words, as the search names it. */
val BaseViewModel<*>.errorEvent get() = errorMessageEvent
