package ru.zalsavel.feature_profile_impl.profile.presentation

/** The profile's rows (header, details, logout) and whether a pull's reload runs. */
data class ProfileState(
    val items: List<Any> = emptyList(),
    val isRefreshing: Boolean = false,
)
