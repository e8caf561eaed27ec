package ru.zalsavel.feature_home.presentation

import ru.zalsavel.core.data.entity.ActivatableModule

/**
 * The home screen: the current company's name, its active modules in the server's order, and why the last load
 * failed (a lost connection or an exception as [domainException], a refusal's text as [errorMessage]).
 */
data class HomeState(
    val title: String = "",
    val isRefreshing: Boolean = false,
    val modules: List<ActivatableModule> = emptyList(),
    val domainException: Throwable? = null,
    val errorMessage: String? = null,
)
